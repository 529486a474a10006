/*
 * Fills two fields of a BaseDialogFragment by direct assignment: its ViewModelProvider.Factory
 * goes into factory and its UserPreferences into repository. The setters are independent, so they
 * may be called in any order.
 */
package com.bralevik.alrevio.feature.profile.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.alrevio.lib.domain.repository.UserPreferences;

public final class ProfileActivityFieldInjector {
  public static void setViewModelFactory(
      BaseDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }

  public static void setRepository(BaseDialogFragment instance, UserPreferences repository) {
    instance.repository = repository;
  }
}
