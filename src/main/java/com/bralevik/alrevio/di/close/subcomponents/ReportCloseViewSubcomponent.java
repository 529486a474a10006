package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackFragment4;

import dagger.android.AndroidInjector;

/**
 * Injects ReportFeedbackFragment4. Builder seeds that fragment before build().
 */
public interface ReportCloseViewSubcomponent
    extends AndroidInjector<ReportFeedbackFragment4> {

  abstract class Builder extends AndroidInjector.Builder<ReportFeedbackFragment4> {

  }
}
