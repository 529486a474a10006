/*
 * Dagger Android injector for ReportCancelActivity; the nested Builder binds the activity so
 * build() can create its injector.
 */
package com.bralevik.alrevio.di.cancel.activities;

import com.bralevik.alrevio.feature.cancel.presentation.ReportCancelActivity;

import dagger.android.AndroidInjector;

public interface ReportCancelActivitySubcomponent extends AndroidInjector<ReportCancelActivity> {

    abstract class Builder extends AndroidInjector.Builder<ReportCancelActivity> {
    }

}
