/*
 * Dagger Android injector for ReportCommentFragment; its Builder is seeded with the fragment and
 * build() returns the injector.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportCommentFragment;

import dagger.android.AndroidInjector;

public interface ReportCloseDialogSubcomponent
    extends AndroidInjector<ReportCommentFragment> {

  abstract class Builder extends AndroidInjector.Builder<ReportCommentFragment> {

  }
}
