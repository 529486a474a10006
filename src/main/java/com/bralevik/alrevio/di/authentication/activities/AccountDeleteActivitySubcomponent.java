/*
 * Dagger Android injector for AccountDeleteActivity: the nested Builder is seeded with the
 * activity, then build() returns its injector.
 */
package com.bralevik.alrevio.di.authentication.activities;

import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteActivity;

import dagger.android.AndroidInjector;

public interface AccountDeleteActivitySubcomponent extends AndroidInjector<AccountDeleteActivity> {

    abstract class Builder extends AndroidInjector.Builder<AccountDeleteActivity> {

    }
}
