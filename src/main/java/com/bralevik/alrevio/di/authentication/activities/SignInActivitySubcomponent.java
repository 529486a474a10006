/*
 * Dagger Android injector for SignInActivity; the Builder binds the activity instance so build()
 * can produce its injector.
 */
package com.bralevik.alrevio.di.authentication.activities;

import com.bralevik.alrevio.feature.authentication.presentation.SignInActivity;

import dagger.android.AndroidInjector;

public interface SignInActivitySubcomponent extends AndroidInjector<SignInActivity> {

    abstract class Builder extends AndroidInjector.Builder<SignInActivity> {
    }
}
