/*
 * Declares the dagger.android injector for OnboardingActivity; its Builder is seeded with the
 * activity before build() creates the injector.
 */
package com.bralevik.alrevio.di.onboarding;

import com.bralevik.alrevio.feature.onboarding.presentation.OnboardingActivity;

import dagger.android.AndroidInjector;

public interface OnboardingActivitySubcomponent extends AndroidInjector<OnboardingActivity> {

    abstract class Builder extends AndroidInjector.Builder<OnboardingActivity> {

    }
}
