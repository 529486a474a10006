/*
 * Assigns a UserPreferences value directly to a PreciseLocationPromptActivity's userRepository
 * field, storing whatever is passed, null included.
 */
package com.bralevik.alrevio.feature.permission.presentation;

import com.alrevio.lib.domain.repository.UserPreferences;

public final class PreciseLocationPromptActivityFieldInjector {
  public static void setUserRepository(PreciseLocationPromptActivity instance,
      UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
