/*
 * Declares no members beyond its Builder; Dagger Android uses it to build the injector for the
 * single-select feedback fragment.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackSingleSelectFragment;

import dagger.android.AndroidInjector;

/**
 * Injects ReportFeedbackSingleSelectFragment. Builder seeds that fragment before build().
 */
public interface ReportCloseViewSubcomponent
    extends AndroidInjector<ReportFeedbackSingleSelectFragment> {

  abstract class Builder extends AndroidInjector.Builder<ReportFeedbackSingleSelectFragment> {

  }
}
