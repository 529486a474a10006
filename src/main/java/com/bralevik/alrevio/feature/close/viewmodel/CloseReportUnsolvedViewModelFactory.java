package com.bralevik.alrevio.feature.close.viewmodel;

import com.bralevik.alrevio.di.close.factories.ReportDeleter;
import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater;

import e.a.e_2;

import g.a.a;

public final class CloseReportUnsolvedViewModelFactory implements e_2<CloseReportUnsolvedViewModel> {
  private final a<ReportStatusUpdater> dataSourceProvider;

  private final a<ReportDeleter> repositoryProvider;

  public CloseReportUnsolvedViewModelFactory(a<ReportStatusUpdater> dataSourceProvider,
      a<ReportDeleter> repositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CloseReportUnsolvedViewModel get() {
    return newInstance(dataSourceProvider, repositoryProvider);
  }

  public static CloseReportUnsolvedViewModelFactory create(
      a<ReportStatusUpdater> dataSourceProvider, a<ReportDeleter> repositoryProvider) {
    return new CloseReportUnsolvedViewModelFactory(dataSourceProvider, repositoryProvider);
  }

  public static CloseReportUnsolvedViewModel newInstance(a<ReportStatusUpdater> dataSourceProvider,
      a<ReportDeleter> repositoryProvider) {
    return new CloseReportUnsolvedViewModel(dataSourceProvider.get(), repositoryProvider.get());
  }
}
