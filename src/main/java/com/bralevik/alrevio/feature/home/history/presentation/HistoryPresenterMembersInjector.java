/*
 * Two static setters write a ViewModelProvider.Factory and a UserPreferences into a
 * HistoryFragment's factory and userRepository fields. They touch separate fields, so call order
 * does not matter.
 */
package com.bralevik.alrevio.feature.home.history.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.alrevio.lib.domain.repository.UserPreferences;

public final class HistoryPresenterMembersInjector {
  public static void injectViewModelFactory(HistoryFragment instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void injectUserRepository(HistoryFragment instance,
      UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
