/*
 * Dagger Android injector for AccountDeleteFragment; its Builder takes the fragment instance, and
 * build() yields the injector for its fields.
 */
package com.bralevik.alrevio.di.authentication.activities;

import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteFragment;

import dagger.android.AndroidInjector;

public interface AccountDeleteFragmentSubcomponent extends AndroidInjector<AccountDeleteFragment> {

    abstract class Builder extends AndroidInjector.Builder<AccountDeleteFragment> {
    }
}
