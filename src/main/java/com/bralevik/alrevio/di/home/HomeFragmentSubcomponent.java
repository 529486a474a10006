/*
 * Declares the dagger.android injector for HomeFragment, built by seeding the fragment into its
 * abstract Builder.
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.base.presentation.HomeFragment;

import dagger.android.AndroidInjector;

public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {

    abstract class Builder extends AndroidInjector.Builder<HomeFragment> {

    }
}
