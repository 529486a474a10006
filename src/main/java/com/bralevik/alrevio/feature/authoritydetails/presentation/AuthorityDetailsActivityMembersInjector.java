package com.bralevik.alrevio.feature.authoritydetails.presentation;

import androidx.lifecycle.t0;

public final class AuthorityDetailsActivityMembersInjector {
  public static void injectViewModelFactory(AuthorityDetailsActivity instance,
      t0.b_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
