/*
 * Assigns a UserPreferences instance to an AwardsActivity's userRepository field by direct
 * assignment, without checks, so null is stored unchanged.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation;

import com.alrevio.lib.domain.repository.UserPreferences;

public final class AwardsMembersInjector {
  public static void injectUserRepository(AwardsActivity instance,
      UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
