/*
 * Builds a ReportDraftCleaner on each get(), passing it the ReportRepository fetched from
 * reportRepositoryProvider at that moment.
 */
package com.bralevik.alrevio.di.modules.providers;

import com.alrevio.lib.domain.repository.ReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<ReportDraftCleaner> {
  private final Provider<ReportRepository> reportRepositoryProvider;

  public ServiceFactory(Provider<ReportRepository> reportRepositoryProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public ReportDraftCleaner get() {
    return provideInstance(reportRepositoryProvider);
  }

  /**
   * Static entry point that only wraps the given provider; the provider is not called until get()
   * or provideInstance runs, and each later call builds a separate cleaner.
   */
  public static ServiceFactory create(
      Provider<ReportRepository> reportRepositoryProvider) {
    return new ServiceFactory(reportRepositoryProvider);
  }

  public static ReportDraftCleaner provideInstance(
      Provider<ReportRepository> reportRepositoryProvider) {
    ReportDraftCleaner result =
        new ReportDraftCleaner(
            reportRepositoryProvider.get());
    return result;
  }
}
