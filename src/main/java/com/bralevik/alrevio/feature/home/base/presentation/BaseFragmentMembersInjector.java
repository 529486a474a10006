/*
 * Assigns a ViewModelProvider.Factory to a HomeFragment's factory field by direct write, with no
 * validation of the value.
 */
package com.bralevik.alrevio.feature.home.base.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class BaseFragmentMembersInjector {
  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
