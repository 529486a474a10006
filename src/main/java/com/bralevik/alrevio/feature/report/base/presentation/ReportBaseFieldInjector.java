/*
 * Sets the ViewModelProvider.Factory that a BaseReportFragment holds in its viewModelFactory
 * field, storing the argument unchanged.
 */
package com.bralevik.alrevio.feature.report.base.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class ReportBaseFieldInjector {
  public static void setViewModelFactory(BaseReportFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
