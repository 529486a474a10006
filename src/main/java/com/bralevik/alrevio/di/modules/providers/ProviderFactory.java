/*
 * Builds a ReportDraftSaver around a ReportRepository taken from reportRepositoryProvider; get()
 * and the static provideInstance share one construction path.
 */
package com.bralevik.alrevio.di.modules.providers;

import com.alrevio.lib.domain.repository.ReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<ReportDraftSaver> {
  private final Provider<ReportRepository> reportRepositoryProvider;

  public ProviderFactory(Provider<ReportRepository> reportRepositoryProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public ReportDraftSaver get() {
    return provideInstance(reportRepositoryProvider);
  }

  public static ProviderFactory create(
      Provider<ReportRepository> reportRepositoryProvider) {
    return new ProviderFactory(reportRepositoryProvider);
  }

  public static ReportDraftSaver provideInstance(
      Provider<ReportRepository> reportRepositoryProvider) {
    // The repository provider is queried on every call, so whether savers share a repository
    // depends on that provider, not on this factory.
    ReportDraftSaver result =
        new ReportDraftSaver(reportRepositoryProvider.get());
    return result;
  }
}
