/*
 * Stores the ReportCancelViewModelFactory, imported from the cancel viewmodel package, in
 * ReportCancelActivity's viewModelFactory field without a null check.
 */
package com.bralevik.alrevio.feature.cancel.presentation;

import com.bralevik.alrevio.feature.cancel.viewmodel.ReportCancelViewModelFactory;

public final class ReportCancelActivityMembersInjector {
  public static void injectReportCancelViewModel(ReportCancelActivity instance,
      ReportCancelViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
