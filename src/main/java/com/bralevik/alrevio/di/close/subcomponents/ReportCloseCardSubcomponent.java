/*
 * Part of the close-feature injection set: it declares no extra bindings, only the Builder that
 * Dagger Android uses to create this fragment's injector.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackMultiSelectFragment;

import dagger.android.AndroidInjector;

/**
 * Injects ReportFeedbackMultiSelectFragment. Builder seeds that fragment before build().
 */
public interface ReportCloseCardSubcomponent
    extends AndroidInjector<ReportFeedbackMultiSelectFragment> {

  abstract class Builder extends AndroidInjector.Builder<ReportFeedbackMultiSelectFragment> {

  }
}
