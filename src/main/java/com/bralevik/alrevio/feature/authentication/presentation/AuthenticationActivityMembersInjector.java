package com.bralevik.alrevio.feature.authentication.presentation;

import androidx.lifecycle.t0;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

public final class AuthenticationActivityMembersInjector {
  public static void injectActionCallback(AuthenticationActivity instance,
      AppConfigProvider configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectViewModelFactory(AuthenticationActivity instance,
      t0.b_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSnapSendManager(AuthenticationActivity instance,
      UserPreferences authRepository) {
    instance.authRepository = authRepository;
  }
}
