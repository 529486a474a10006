/*
 * Writes four dependencies into a HomeActivity's fields, one static method per field: an
 * AppConfigProvider, a ViewModelProvider.Factory, an AwardPromptScheduler and a UserPreferences.
 * Each method touches only its own field, so they can run in any order. The values are stored as
 * given, without checks.
 */
package com.bralevik.alrevio.feature.home.base.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

public final class HomeActivityMembersInjector {
  public static void injectEventBus(HomeActivity instance, AppConfigProvider configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectViewModelFactory(HomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferenceStore(HomeActivity instance,
      AwardPromptScheduler awardPromptScheduler) {
    instance.awardPromptScheduler = awardPromptScheduler;
  }

  public static void injectUserRepository(HomeActivity instance, UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
