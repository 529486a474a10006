package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackFragment3;

import dagger.android.AndroidInjector;

/**
 * Injects ReportFeedbackFragment3. Builder seeds that fragment before build().
 */
public interface ReportCloseScreenSubcomponent
    extends AndroidInjector<ReportFeedbackFragment3> {

  abstract class Builder extends AndroidInjector.Builder<ReportFeedbackFragment3> {

  }
}
