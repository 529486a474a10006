package com.bralevik.alrevio.feature.close.viewmodel;

import com.bralevik.alrevio.di.close.factories.ReportDeleter;
import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloseReportUnsolvedViewModelFactory implements Factory<CloseReportUnsolvedViewModel> {
  private final Provider<ReportStatusUpdater> dataSourceProvider;

  private final Provider<ReportDeleter> repositoryProvider;

  public CloseReportUnsolvedViewModelFactory(Provider<ReportStatusUpdater> dataSourceProvider,
      Provider<ReportDeleter> repositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CloseReportUnsolvedViewModel get() {
    return newInstance(dataSourceProvider, repositoryProvider);
  }

  public static CloseReportUnsolvedViewModelFactory create(
      Provider<ReportStatusUpdater> dataSourceProvider, Provider<ReportDeleter> repositoryProvider) {
    return new CloseReportUnsolvedViewModelFactory(dataSourceProvider, repositoryProvider);
  }

  public static CloseReportUnsolvedViewModel newInstance(Provider<ReportStatusUpdater> dataSourceProvider,
      Provider<ReportDeleter> repositoryProvider) {
    return new CloseReportUnsolvedViewModel(dataSourceProvider.get(), repositoryProvider.get());
  }
}
