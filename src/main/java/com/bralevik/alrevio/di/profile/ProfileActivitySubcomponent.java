/*
 * Declares an AndroidInjector for ProfileActivity, built through an abstract Builder that adds no
 * methods.
 */
package com.bralevik.alrevio.di.profile;

import com.bralevik.alrevio.feature.profile.presentation.ProfileActivity;

import dagger.android.AndroidInjector;

public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {

    abstract class Builder extends AndroidInjector.Builder<ProfileActivity> {
    }
}
