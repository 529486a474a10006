/*
 * Dagger Android injector for ReportFeedbackFragment; the Builder takes the fragment instance,
 * then build() produces its injector.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackFragment;

import dagger.android.AndroidInjector;

public interface ReportCloseSheetSubcomponent
    extends AndroidInjector<ReportFeedbackFragment> {

  abstract class Builder extends AndroidInjector.Builder<ReportFeedbackFragment> {

  }
}
