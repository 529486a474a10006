/*
 * Stores the given AccountDeleteViewModelFactory in AccountDeleteActivity's viewModelFactory
 * field, unchecked, so null stays null.
 */
package com.bralevik.alrevio.feature.authentication.presentation;

public final class AccountDeleteActivityMembersInjector {
  public static void injectAccountDeleteViewModel(AccountDeleteActivity instance,
      AccountDeleteViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
