/*
 * Writes collaborators straight into an OnboardingActivity's fields. Each static setter assigns
 * one field with no check, so a null argument is stored as given and the two setters can run in
 * either order.
 */
package com.bralevik.alrevio.feature.onboarding.presentation;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

public final class OnboardingActivityFieldInjector {
  public static void setDomainStore(OnboardingActivity instance, AppConfigProvider domainStore) {
    instance.domainStore = domainStore;
  }

  public static void setUserRepository(OnboardingActivity instance,
      UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
