/*
 * Dagger Android injector for UnsolvedReportCloseActivity; the nested Builder binds the activity
 * so build() can create its injector.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.unsolved.UnsolvedReportCloseActivity;

import dagger.android.AndroidInjector;

public interface UnsolvedReportCloseActivitySubcomponent
    extends AndroidInjector<UnsolvedReportCloseActivity> {

  abstract class Builder extends AndroidInjector.Builder<UnsolvedReportCloseActivity> {

  }
}
