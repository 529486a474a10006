/*
 * Declares the dagger.android injector for AwardsSnapShotFragment; its Builder must receive the
 * fragment through seedInstance before build().
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsSnapShotFragment;

import dagger.android.AndroidInjector;

public interface AwardsSnapShotFragmentSubcomponent extends AndroidInjector<AwardsSnapShotFragment> {

    abstract class Builder extends AndroidInjector.Builder<AwardsSnapShotFragment> {

    }
}
