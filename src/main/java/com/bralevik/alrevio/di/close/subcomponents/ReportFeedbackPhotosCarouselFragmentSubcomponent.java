/*
 * Dagger Android injector for ReportFeedbackPhotosCarouselFragment; its Builder binds the fragment
 * instance, and build() then yields the injector.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackPhotosCarouselFragment;

import dagger.android.AndroidInjector;

public interface ReportFeedbackPhotosCarouselFragmentSubcomponent
    extends AndroidInjector<ReportFeedbackPhotosCarouselFragment> {

  abstract class Builder
      extends AndroidInjector.Builder<ReportFeedbackPhotosCarouselFragment> {

  }
}
