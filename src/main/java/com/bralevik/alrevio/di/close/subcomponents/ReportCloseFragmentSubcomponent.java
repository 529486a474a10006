/*
 * Dagger Android injector for ReportRatingFragment; the nested Builder binds the fragment instance
 * before build() creates its injector.
 */
package com.bralevik.alrevio.di.close.subcomponents;

import com.bralevik.alrevio.feature.close.presentation.ReportRatingFragment;

import dagger.android.AndroidInjector;

public interface ReportCloseFragmentSubcomponent extends AndroidInjector<ReportRatingFragment> {

    abstract class Builder extends AndroidInjector.Builder<ReportRatingFragment> {

    }
}
