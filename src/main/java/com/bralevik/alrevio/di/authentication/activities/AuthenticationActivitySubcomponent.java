/*
 * Dagger Android injector for AuthenticationActivity: seeding the nested Builder with the activity
 * and calling build() produces its injector.
 */
package com.bralevik.alrevio.di.authentication.activities;

import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity;

import dagger.android.AndroidInjector;

public interface AuthenticationActivitySubcomponent extends AndroidInjector<AuthenticationActivity> {

    abstract class Builder extends AndroidInjector.Builder<AuthenticationActivity> {
    }
}
