/*
 * Returns a new ReportUploadViewModel on each get, built by newInstance from the single
 * ReportUploadScheduler that the stored provider yields on that call. create and the constructor
 * both just keep the provider, so nothing is fetched until get runs.
 */
package com.bralevik.alrevio.feature.home.base.presentation;

import com.alrevio.lib.domain.submission.ReportUploadScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseViewModelFactory implements Factory<ReportUploadViewModel> {
  private final Provider<ReportUploadScheduler> navigationStateProvider;

  public BaseViewModelFactory(Provider<ReportUploadScheduler> navigationStateProvider) {
    this.navigationStateProvider = navigationStateProvider;
  }

  @Override
  public ReportUploadViewModel get() {
    return newInstance(navigationStateProvider);
  }

  public static BaseViewModelFactory create(
      Provider<ReportUploadScheduler> navigationStateProvider) {
    return new BaseViewModelFactory(navigationStateProvider);
  }

  public static ReportUploadViewModel newInstance(
      Provider<ReportUploadScheduler> navigationStateProvider) {
    return new ReportUploadViewModel(navigationStateProvider.get());
  }
}
