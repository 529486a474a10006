package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackFragment2;

import dagger.android.AndroidInjector;

/**
 * Injects ReportFeedbackFragment2. Builder seeds that fragment before build().
 */
public interface ReportCloseCardSubcomponent
    extends AndroidInjector<ReportFeedbackFragment2> {

  abstract class Builder extends AndroidInjector.Builder<ReportFeedbackFragment2> {

  }
}
