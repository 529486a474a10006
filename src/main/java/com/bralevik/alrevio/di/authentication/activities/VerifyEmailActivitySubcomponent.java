/*
 * Dagger Android injector for VerifyEmailActivity; the nested Builder is seeded with the activity,
 * then build() returns its injector.
 */
package com.bralevik.alrevio.di.authentication.activities;

import com.bralevik.alrevio.feature.authentication.presentation.VerifyEmailActivity;

import dagger.android.AndroidInjector;

public interface VerifyEmailActivitySubcomponent extends AndroidInjector<VerifyEmailActivity> {

    abstract class Builder extends AndroidInjector.Builder<VerifyEmailActivity> {
    }
}
