/*
 * Builds a ReportDraftProvider from a ReportRepository and UserPreferences, each fetched from its
 * Provider at construction time. get() delegates to the static provideInstance, so the instance
 * path and the static path build objects the same way, and nothing is cached.
 */
package com.bralevik.alrevio.di.modules.providers;

import com.alrevio.lib.domain.repository.ReportRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextRepositoryFactory implements Factory<ReportDraftProvider> {
  private final Provider<ReportRepository> reportRepositoryProvider;

  /**
   * Supplies the UserPreferences argument, passed second to the ReportDraftProvider constructor.
   */
  private final Provider<UserPreferences> useCaseProvider;

  public ContextRepositoryFactory(
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<UserPreferences> useCaseProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public ReportDraftProvider get() {
    return provideInstance(reportRepositoryProvider, useCaseProvider);
  }

  public static ContextRepositoryFactory create(
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<UserPreferences> useCaseProvider) {
    return new ContextRepositoryFactory(reportRepositoryProvider, useCaseProvider);
  }

  public static ReportDraftProvider provideInstance(
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<UserPreferences> useCaseProvider) {
    // Arguments are evaluated left to right, so the repository is fetched before the preferences;
    // if either get() throws, no ReportDraftProvider is built.
    ReportDraftProvider result =
        new ReportDraftProvider(
            reportRepositoryProvider.get(),
            useCaseProvider.get());
    return result;
  }
}
