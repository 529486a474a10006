/*
 * Declares an AndroidInjector for HomeActivity; its Builder is abstract and adds nothing to
 * AndroidInjector.Builder.
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;

import dagger.android.AndroidInjector;

public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
    abstract class Builder extends AndroidInjector.Builder<HomeActivity> {

    }
}
