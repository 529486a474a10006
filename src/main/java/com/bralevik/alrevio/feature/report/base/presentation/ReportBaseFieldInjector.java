package com.bralevik.alrevio.feature.report.base.presentation;

import androidx.lifecycle.t0;

/**
 * Writes BaseReportFragment's viewModelFactory field directly. Null is stored as given.
 */
public final class ReportBaseFieldInjector {
  public static void setViewModelFactory(BaseReportFragment instance,
      t0.b_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
