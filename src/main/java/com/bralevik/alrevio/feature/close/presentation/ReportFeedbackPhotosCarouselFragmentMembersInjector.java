/*
 * Stores the given ViewModelProvider.Factory in ReportFeedbackPhotosCarouselFragment's
 * viewModelFactory field, unchecked, null included.
 */
package com.bralevik.alrevio.feature.close.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class ReportFeedbackPhotosCarouselFragmentMembersInjector {
  public static void injectViewModelFactory(ReportFeedbackPhotosCarouselFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
