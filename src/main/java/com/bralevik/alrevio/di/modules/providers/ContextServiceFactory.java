/*
 * Builds a ReportEmailBuilder from a Context and an Identifiable, pulling each from its Provider
 * every time get() or provideInstance runs, so each call yields a new object.
 */
package com.bralevik.alrevio.di.modules.providers;

import android.content.Context;

import com.alrevio.lib.domain.repository.Identifiable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ReportEmailBuilder> {
  private final Provider<Context> contextProvider;

  /**
   * Source of the Identifiable handed to ReportEmailBuilder as its second argument.
   */
  private final Provider<Identifiable> serviceProvider;

  public ContextServiceFactory(
      Provider<Context> contextProvider,
      Provider<Identifiable> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ReportEmailBuilder get() {
    return provideInstance(contextProvider, serviceProvider);
  }

  public static ContextServiceFactory create(
      Provider<Context> contextProvider,
      Provider<Identifiable> serviceProvider) {
    return new ContextServiceFactory(contextProvider, serviceProvider);
  }

  public static ReportEmailBuilder provideInstance(
      Provider<Context> contextProvider,
      Provider<Identifiable> serviceProvider) {
    // contextProvider.get() runs before serviceProvider.get(), by Java's left-to-right argument
    // order.
    ReportEmailBuilder result =
        new ReportEmailBuilder(
            contextProvider.get(),
            serviceProvider.get());
    return result;
  }
}
