/*
 * Builds HistoryViewModel instances from three providers kept since construction. get passes them
 * to newInstance, which resolves a ReportRepository, a ReportDraftCleaner and a UserPreferences,
 * one get each in that order. It supplies them positionally to the HistoryViewModel constructor.
 * Each get call results in a new view model, and create is a static shortcut for the constructor.
 */
package com.bralevik.alrevio.feature.home.history.presentation;

import com.bralevik.alrevio.di.modules.providers.ReportDraftCleaner;
import com.alrevio.lib.domain.repository.ReportRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<ReportRepository> historyRepositoryProvider;

  /**
   * Supplies the ReportDraftCleaner, the second HistoryViewModel constructor argument.
   */
  private final Provider<ReportDraftCleaner> listingRepositoryProvider;

  private final Provider<UserPreferences> userRepositoryProvider;

  public HistoryViewModel_Factory(Provider<ReportRepository> historyRepositoryProvider,
      Provider<ReportDraftCleaner> listingRepositoryProvider,
      Provider<UserPreferences> userRepositoryProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.listingRepositoryProvider = listingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public HistoryViewModel get() {
    return newInstance(historyRepositoryProvider, listingRepositoryProvider, userRepositoryProvider);
  }

  public static HistoryViewModel_Factory create(
      Provider<ReportRepository> historyRepositoryProvider,
      Provider<ReportDraftCleaner> listingRepositoryProvider,
      Provider<UserPreferences> userRepositoryProvider) {
    return new HistoryViewModel_Factory(historyRepositoryProvider, listingRepositoryProvider, userRepositoryProvider);
  }

  /**
   * If any provider's get throws, the exception propagates from here and no view model is created.
   */
  public static HistoryViewModel newInstance(
      Provider<ReportRepository> historyRepositoryProvider,
      Provider<ReportDraftCleaner> listingRepositoryProvider,
      Provider<UserPreferences> userRepositoryProvider) {
    return new HistoryViewModel(historyRepositoryProvider.get(), listingRepositoryProvider.get(), userRepositoryProvider.get());
  }
}
