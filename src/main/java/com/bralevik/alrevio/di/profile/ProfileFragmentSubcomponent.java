/*
 * Declares an AndroidInjector for CountryPickerDialog, whose abstract Builder takes the dialog and
 * then builds.
 */
package com.bralevik.alrevio.di.profile;

import com.bralevik.alrevio.feature.profile.presentation.CountryPickerDialog;

import dagger.android.AndroidInjector;

public interface ProfileFragmentSubcomponent extends AndroidInjector<CountryPickerDialog> {
    abstract class Builder extends AndroidInjector.Builder<CountryPickerDialog> {
    }
}
