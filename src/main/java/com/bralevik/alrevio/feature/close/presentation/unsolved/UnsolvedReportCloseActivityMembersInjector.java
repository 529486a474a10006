/*
 * Stores the given ViewModelProvider.Factory in UnsolvedReportCloseActivity's factory field with
 * no check on the value.
 */
package com.bralevik.alrevio.feature.close.presentation.unsolved;

import androidx.lifecycle.ViewModelProvider;

public final class UnsolvedReportCloseActivityMembersInjector {
  public static void injectViewModelFactory(UnsolvedReportCloseActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
