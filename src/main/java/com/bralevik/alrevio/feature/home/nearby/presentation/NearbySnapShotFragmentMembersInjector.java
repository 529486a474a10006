/*
 * Fills a NearbySnapShotFragment's factory and userRepository fields with the given
 * ViewModelProvider.Factory and UserPreferences. Each static method writes one field directly, so
 * either may be called first.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.alrevio.lib.domain.repository.UserPreferences;

public final class NearbySnapShotFragmentMembersInjector {
  public static void injectViewModelFactory(NearbySnapShotFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }

  public static void injectUserRepository(NearbySnapShotFragment instance,
      UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
