/*
 * Dagger Android injector for ReportFeedbackActivity; the nested Builder is seeded with the
 * activity before build() returns its injector.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackActivity;

import dagger.android.AndroidInjector;

public interface ReportFeedbackActivitySubcomponent extends AndroidInjector<ReportFeedbackActivity> {

    abstract class Builder extends AndroidInjector.Builder<ReportFeedbackActivity> {

    }
}
