/*
 * Builds a SubmitReportScheduler from a Context supplied by contextProvider, resolving the
 * provider anew on each request; instances come from the create() factory or the static
 * provideInstance.
 */
package com.bralevik.alrevio.di.modules.providers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextProviderFactory implements Factory<SubmitReportScheduler> {
  private final Provider<Context> contextProvider;

  public ContextProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a fresh SubmitReportScheduler; no instance is kept between calls.
   */
  @Override
  public SubmitReportScheduler get() {
    return provideInstance(contextProvider);
  }

  public static ContextProviderFactory create(Provider<Context> contextProvider) {
    return new ContextProviderFactory(contextProvider);
  }

  public static SubmitReportScheduler provideInstance(
      Provider<Context> contextProvider) {
    SubmitReportScheduler result =
        new SubmitReportScheduler(
            contextProvider.get());
    return result;
  }
}
