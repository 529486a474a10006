/*
 * Declares an AndroidInjector for NearbySnapShotFragment, whose abstract Builder gets the fragment
 * via create() or seedInstance, then build().
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.nearby.presentation.NearbySnapShotFragment;

import dagger.android.AndroidInjector;

public interface NearbySnapShotFragmentSubcomponent extends AndroidInjector<NearbySnapShotFragment> {

    abstract class Builder extends AndroidInjector.Builder<NearbySnapShotFragment> {

    }
}
