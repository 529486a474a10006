/*
 * Declares an AndroidInjector for AwardsActivity, built through an AndroidInjector.Builder
 * subclass that adds no methods.
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsActivity;

import dagger.android.AndroidInjector;

public interface AwardsActivitySubcomponent extends AndroidInjector<AwardsActivity> {

    abstract class Builder extends AndroidInjector.Builder<AwardsActivity> {

    }
}
