/*
 * Declares an AndroidInjector for MoreFragment; inject(fragment) is inherited, and the Builder
 * adds no methods.
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.more.presentation.MoreFragment;

import dagger.android.AndroidInjector;

public interface MoreFragmentSubcomponent extends AndroidInjector<MoreFragment> {

    abstract class Builder extends AndroidInjector.Builder<MoreFragment> {

    }
}
