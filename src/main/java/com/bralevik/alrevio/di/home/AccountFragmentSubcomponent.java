/*
 * Declares the dagger.android injector for AccountFragment, whose Builder is seeded with the
 * fragment before build().
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.account.presentation.AccountFragment;

import dagger.android.AndroidInjector;

public interface AccountFragmentSubcomponent extends AndroidInjector<AccountFragment> {

    abstract class Builder extends AndroidInjector.Builder<AccountFragment> {

    }
}
