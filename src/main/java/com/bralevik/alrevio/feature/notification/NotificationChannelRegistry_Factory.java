/*
 * Produces a new InactivityNotifier on each get by handing the Context that the stored provider
 * returns at that moment to the InactivityNotifier constructor. create only wraps the constructor,
 * so no Context is requested until an instance is built.
 */
package com.bralevik.alrevio.feature.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationChannelRegistry_Factory implements Factory<InactivityNotifier> {
  private final Provider<Context> contextProvider;

  public NotificationChannelRegistry_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InactivityNotifier get() {
    return newInstance(contextProvider);
  }

  public static NotificationChannelRegistry_Factory create(Provider<Context> contextProvider) {
    return new NotificationChannelRegistry_Factory(contextProvider);
  }

  public static InactivityNotifier newInstance(Provider<Context> contextProvider) {
    return new InactivityNotifier(contextProvider.get());
  }
}
