/*
 * Dagger Android injector for AuthorityDetailsActivity; its Builder binds the activity instance,
 * after which build() produces the injector.
 */
package com.bralevik.alrevio.di.authoritydetails.activities;

import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity;

import dagger.android.AndroidInjector;

public interface AuthorityDetailsActivitySubcomponent extends AndroidInjector<AuthorityDetailsActivity> {
    abstract class Builder extends AndroidInjector.Builder<AuthorityDetailsActivity> {

    }
}
