/*
 * Stores the given ViewModelProvider.Factory in SignInActivity's factory field, with no null
 * check.
 */
package com.bralevik.alrevio.feature.authentication.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class SignInActivityMembersInjector {
  public static void injectViewModelFactory(SignInActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
