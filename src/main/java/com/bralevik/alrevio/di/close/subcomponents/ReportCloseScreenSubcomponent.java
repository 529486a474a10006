/*
 * Declares no members beyond its Builder; Dagger Android uses it to create the injector that fills
 * the rating fragment's dependencies.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackRatingFragment;

import dagger.android.AndroidInjector;

/**
 * Injects ReportFeedbackRatingFragment. Builder seeds that fragment before build().
 */
public interface ReportCloseScreenSubcomponent
    extends AndroidInjector<ReportFeedbackRatingFragment> {

  abstract class Builder extends AndroidInjector.Builder<ReportFeedbackRatingFragment> {

  }
}
