/*
 * Builds NotificationRepositoryImpl instances from an Android Context, a Gson instance and an
 * AccountApi, each supplied by a provider stored at construction. get delegates to newInstance,
 * which calls the three providers once each, left to right. It passes the results positionally to
 * the repository constructor. A new repository object comes from every get call.
 */
package com.bralevik.alrevio.feature.notification;

import android.content.Context;

import com.google.gson.Gson;
import com.alrevio.lib.data.api.account.AccountApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationHelper_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Supplies the AccountApi, the third constructor argument.
   */
  private final Provider<AccountApi> apiConfigProvider;

  public NotificationHelper_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<AccountApi> apiConfigProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.apiConfigProvider = apiConfigProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    return newInstance(contextProvider, gsonProvider, apiConfigProvider);
  }

  public static NotificationHelper_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<AccountApi> apiConfigProvider) {
    return new NotificationHelper_Factory(contextProvider, gsonProvider, apiConfigProvider);
  }

  public static NotificationRepositoryImpl newInstance(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<AccountApi> apiConfigProvider) {
    return new NotificationRepositoryImpl(contextProvider.get(), gsonProvider.get(), apiConfigProvider.get());
  }
}
