/*
 * Declares the dagger.android injector for HistorySnapShotFragment, with an abstract Builder that
 * takes the fragment and then builds.
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.history.presentation.HistorySnapShotFragment;

import dagger.android.AndroidInjector;

public interface HistorySnapShotFragmentSubcomponent extends AndroidInjector<HistorySnapShotFragment> {

    abstract class Builder extends AndroidInjector.Builder<HistorySnapShotFragment> {

    }
}
