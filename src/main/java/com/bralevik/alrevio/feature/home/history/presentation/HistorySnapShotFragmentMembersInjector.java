/*
 * Places the given ViewModelProvider.Factory into a HistorySnapShotFragment's factory field by
 * plain assignment, replacing whatever it held.
 */
package com.bralevik.alrevio.feature.home.history.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class HistorySnapShotFragmentMembersInjector {
  public static void injectViewModelFactory(HistorySnapShotFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
