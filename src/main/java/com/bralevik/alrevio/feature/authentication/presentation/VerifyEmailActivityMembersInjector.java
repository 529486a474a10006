/*
 * Stores the given ViewModelProvider.Factory in VerifyEmailActivity's factory field; a null
 * argument is stored unchanged.
 */
package com.bralevik.alrevio.feature.authentication.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class VerifyEmailActivityMembersInjector {
  public static void injectViewModelFactory(VerifyEmailActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
