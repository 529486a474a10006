package com.bralevik.alrevio.feature.authentication.presentation;

import androidx.lifecycle.t0;

public final class SignInActivityMembersInjector {
  public static void injectViewModelFactory(SignInActivity instance,
      t0.b_2 factory) {
    instance.factory = factory;
  }
}
