/*
 * Declares an AndroidInjector for PreciseLocationPromptActivity, with an abstract Builder that
 * inherits seeding and building from AndroidInjector.Builder without adding methods.
 */
package com.bralevik.alrevio.di.permission;

import com.bralevik.alrevio.feature.permission.presentation.PreciseLocationPromptActivity;

import dagger.android.AndroidInjector;

public interface PreciseLocationPromptActivitySubcomponent extends AndroidInjector<PreciseLocationPromptActivity> {

    abstract class Builder extends AndroidInjector.Builder<PreciseLocationPromptActivity> {

    }
}
