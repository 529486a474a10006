/*
 * Dagger Android injector for AccountDeleteConfirmationFragment; the nested Builder is seeded with
 * that fragment before build() creates the injector.
 */
package com.bralevik.alrevio.di.authentication.activities;

import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteConfirmationFragment;

import dagger.android.AndroidInjector;

public interface AccountDeleteConfirmationFragmentSubcomponent extends AndroidInjector<AccountDeleteConfirmationFragment> {

    abstract class Builder extends AndroidInjector.Builder<AccountDeleteConfirmationFragment> {
    }
}
