/*
 * Fills three fields of AuthenticationActivity, each by a separate static call with no checks: the
 * AppConfigProvider, the UserPreferences instance, and the generic ViewModelProvider.Factory,
 * which goes into the field named factory.
 */
package com.bralevik.alrevio.feature.authentication.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

public final class AuthenticationActivityMembersInjector {
  public static void injectActionCallback(AuthenticationActivity instance,
      AppConfigProvider configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectViewModelFactory(AuthenticationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }

  public static void injectSnapSendManager(AuthenticationActivity instance,
      UserPreferences authRepository) {
    instance.authRepository = authRepository;
  }
}
