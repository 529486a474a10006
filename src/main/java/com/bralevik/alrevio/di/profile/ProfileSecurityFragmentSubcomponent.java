/*
 * Declares the dagger.android injector for PhoneVerificationDialog; the nested Builder inherits
 * seedInstance, build and create unchanged.
 */
package com.bralevik.alrevio.di.profile;

import com.bralevik.alrevio.feature.profile.presentation.PhoneVerificationDialog;

import dagger.android.AndroidInjector;

public interface ProfileSecurityFragmentSubcomponent extends AndroidInjector<PhoneVerificationDialog> {
    abstract class Builder extends AndroidInjector.Builder<PhoneVerificationDialog> {
    }
}
