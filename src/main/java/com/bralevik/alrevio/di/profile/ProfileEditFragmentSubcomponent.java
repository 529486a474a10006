/*
 * Declares the dagger.android injector for UpdateAddressDialog; its Builder is seeded with that
 * dialog before build() is called.
 */
package com.bralevik.alrevio.di.profile;

import com.bralevik.alrevio.feature.profile.presentation.UpdateAddressDialog;

import dagger.android.AndroidInjector;

public interface ProfileEditFragmentSubcomponent extends AndroidInjector<UpdateAddressDialog> {
    abstract class Builder extends AndroidInjector.Builder<UpdateAddressDialog> {
    }
}
