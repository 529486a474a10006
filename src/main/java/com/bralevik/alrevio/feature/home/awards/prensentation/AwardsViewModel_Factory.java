/*
 * Creates AwardsViewModel objects from three injected Providers. get forwards the stored providers
 * to newInstance, which calls each provider's get once, left to right. It passes the
 * AwardPromptScheduler, UserPreferences and AppConfigProvider to the view model constructor in
 * that order. A fresh AwardsViewModel comes from every get call, and create only wraps the
 * constructor.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwardsViewModel_Factory implements Factory<AwardsViewModel> {
  private final Provider<AwardPromptScheduler> preferenceProvider;

  private final Provider<UserPreferences> userRepositoryProvider;

  private final Provider<AppConfigProvider> eventBusProvider;

  public AwardsViewModel_Factory(Provider<AwardPromptScheduler> preferenceProvider,
      Provider<UserPreferences> userRepositoryProvider,
      Provider<AppConfigProvider> eventBusProvider) {
    this.preferenceProvider = preferenceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AwardsViewModel get() {
    return newInstance(preferenceProvider, userRepositoryProvider, eventBusProvider);
  }

  public static AwardsViewModel_Factory create(Provider<AwardPromptScheduler> preferenceProvider,
      Provider<UserPreferences> userRepositoryProvider,
      Provider<AppConfigProvider> eventBusProvider) {
    return new AwardsViewModel_Factory(preferenceProvider, userRepositoryProvider, eventBusProvider);
  }

  /**
   * Usable without a factory instance; the argument order must match the AwardsViewModel
   * constructor, since the three dependencies are passed positionally.
   */
  public static AwardsViewModel newInstance(Provider<AwardPromptScheduler> preferenceProvider,
      Provider<UserPreferences> userRepositoryProvider, Provider<AppConfigProvider> eventBusProvider) {
    return new AwardsViewModel(preferenceProvider.get(), userRepositoryProvider.get(), eventBusProvider.get());
  }
}
