/*
 * Declares an AndroidInjector for EditProfileFragment; its Builder's inherited create() seeds the
 * fragment, then calls build().
 */
package com.bralevik.alrevio.di.profile;

import com.bralevik.alrevio.feature.profile.presentation.EditProfileFragment;

import dagger.android.AndroidInjector;

public interface ProfileSettingsFragmentSubcomponent extends AndroidInjector<EditProfileFragment> {
    abstract class Builder extends AndroidInjector.Builder<EditProfileFragment> {
    }
}
