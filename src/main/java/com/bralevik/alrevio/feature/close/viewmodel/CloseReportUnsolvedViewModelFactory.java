/*
 * Builds CloseReportUnsolvedViewModel objects from a ReportStatusUpdater and a NudgeReportUseCase,
 * both held as Providers. create and the constructor only store the providers. get routes through
 * newInstance, which resolves both and calls the view model constructor, so each get yields a new
 * view model.
 */
package com.bralevik.alrevio.feature.close.viewmodel;

import com.bralevik.alrevio.di.close.factories.NudgeReportUseCase;
import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloseReportUnsolvedViewModelFactory implements Factory<CloseReportUnsolvedViewModel> {
  private final Provider<ReportStatusUpdater> dataSourceProvider;

  private final Provider<NudgeReportUseCase> repositoryProvider;

  public CloseReportUnsolvedViewModelFactory(Provider<ReportStatusUpdater> dataSourceProvider,
      Provider<NudgeReportUseCase> repositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CloseReportUnsolvedViewModel get() {
    return newInstance(dataSourceProvider, repositoryProvider);
  }

  public static CloseReportUnsolvedViewModelFactory create(
      Provider<ReportStatusUpdater> dataSourceProvider, Provider<NudgeReportUseCase> repositoryProvider) {
    return new CloseReportUnsolvedViewModelFactory(dataSourceProvider, repositoryProvider);
  }

  public static CloseReportUnsolvedViewModel newInstance(Provider<ReportStatusUpdater> dataSourceProvider,
      Provider<NudgeReportUseCase> repositoryProvider) {
    // The updater is resolved before the nudge use case, following Java's left-to-right argument
    // order; if the first provider throws, the second is never asked.
    return new CloseReportUnsolvedViewModel(dataSourceProvider.get(), repositoryProvider.get());
  }
}
