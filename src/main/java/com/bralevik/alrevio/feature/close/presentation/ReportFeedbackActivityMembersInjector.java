/*
 * Fills three ReportFeedbackActivity fields, one per static call and in any order: the
 * AppConfigProvider, a generic ViewModelProvider.Factory stored as photosViewModelFactory, and the
 * typed ReportFeedbackViewModelFactory stored as viewModelFactory.
 */
package com.bralevik.alrevio.feature.close.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModelFactory;
import com.alrevio.lib.domain.repository.AppConfigProvider;

public final class ReportFeedbackActivityMembersInjector {
  public static void injectActionCallback(ReportFeedbackActivity instance,
      AppConfigProvider configRepository) {
    instance.configRepository = configRepository;
  }

  /**
   * Two factory fields coexist on the activity; this generic one goes to photosViewModelFactory,
   * not to viewModelFactory.
   */
  public static void injectViewModelFactory(ReportFeedbackActivity instance,
      ViewModelProvider.Factory photosViewModelFactory) {
    instance.photosViewModelFactory = photosViewModelFactory;
  }

  public static void injectReportFeedbackViewModel(ReportFeedbackActivity instance,
      ReportFeedbackViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
