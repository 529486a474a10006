/*
 * Declares an AndroidInjector for HistoryFragment; create(fragment) on its Builder seeds that
 * instance and then calls build().
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.history.presentation.HistoryFragment;

import dagger.android.AndroidInjector;

public interface HistoryFragmentSubcomponent extends AndroidInjector<HistoryFragment> {

    abstract class Builder extends AndroidInjector.Builder<HistoryFragment> {

    }
}
