/*
 * Stores a ViewModelProvider.Factory into an AccountFragment's factory field by direct assignment,
 * with no null check or validation.
 */
package com.bralevik.alrevio.feature.home.account.presentation;

import androidx.lifecycle.ViewModelProvider;

public final class AccountMembersInjector {
  public static void injectViewModelFactory(AccountFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
