/*
 * Stores the given ViewModelProvider.Factory in AuthorityDetailsActivity's factory field with no
 * checks, so any value, null included, is kept.
 */
package com.bralevik.alrevio.feature.authoritydetails.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class AuthorityDetailsActivityMembersInjector {
  public static void injectViewModelFactory(AuthorityDetailsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
