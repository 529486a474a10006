package com.bralevik.alrevio.feature.close.presentation;

import androidx.lifecycle.t0;

public final class ReportFeedbackPhotosCarouselFragmentMembersInjector {
  public static void injectViewModelFactory(ReportFeedbackPhotosCarouselFragment instance,
      t0.b_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
