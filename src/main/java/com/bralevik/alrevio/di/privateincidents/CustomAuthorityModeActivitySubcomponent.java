/*
 * Declares the dagger.android injector for CustomAuthorityModeActivity; its Builder's inherited
 * create() seeds the activity and then calls build().
 */
package com.bralevik.alrevio.di.privateincidents;

import com.bralevik.alrevio.feature.privateincidents.presentation.CustomAuthorityModeActivity;

import dagger.android.AndroidInjector;

public interface CustomAuthorityModeActivitySubcomponent extends AndroidInjector<CustomAuthorityModeActivity> {

    abstract class Builder extends AndroidInjector.Builder<CustomAuthorityModeActivity> {
    }
}
