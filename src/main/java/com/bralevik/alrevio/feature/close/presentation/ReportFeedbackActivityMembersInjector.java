package com.bralevik.alrevio.feature.close.presentation;

import androidx.lifecycle.t0;

import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModelFactory;
import com.alrevio.lib.domain.repository.AppConfigProvider;

public final class ReportFeedbackActivityMembersInjector {
  public static void injectActionCallback(ReportFeedbackActivity instance,
      AppConfigProvider configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectViewModelFactory(ReportFeedbackActivity instance,
      t0.b_2 photosViewModelFactory) {
    instance.photosViewModelFactory = photosViewModelFactory;
  }

  public static void injectReportFeedbackViewModel(ReportFeedbackActivity instance,
      ReportFeedbackViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
