package com.bralevik.alrevio.feature.close.presentation.unsolved;

import androidx.lifecycle.t0;

public final class UnsolvedReportCloseActivityMembersInjector {
  public static void injectViewModelFactory(UnsolvedReportCloseActivity instance,
      t0.b_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
