package com.bralevik.alrevio.feature.authentication.presentation;

import androidx.lifecycle.t0;

public final class VerifyEmailActivityMembersInjector {
  public static void injectViewModelFactory(VerifyEmailActivity instance,
      t0.b_2 factory) {
    instance.factory = factory;
  }
}
