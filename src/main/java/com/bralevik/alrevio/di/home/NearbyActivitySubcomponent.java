/*
 * Declares the dagger.android injector for NearbyActivity; the nested Builder inherits
 * seedInstance, build and create unchanged.
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.nearby.presentation.NearbyActivity;

import dagger.android.AndroidInjector;

public interface NearbyActivitySubcomponent extends AndroidInjector<NearbyActivity> {

    abstract class Builder extends AndroidInjector.Builder<NearbyActivity> {

    }
}
