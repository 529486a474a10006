/*
 * Declares the dagger.android injector for AwardDetailsActivity; its Builder inherits create(),
 * which seeds the activity then builds.
 */
package com.bralevik.alrevio.di.home;

import com.bralevik.alrevio.feature.home.awards.prensentation.AwardDetailsActivity;

import dagger.android.AndroidInjector;

public interface AwardDetailsActivitySubcomponent extends AndroidInjector<AwardDetailsActivity> {

    abstract class Builder extends AndroidInjector.Builder<AwardDetailsActivity> {

    }
}
