/*
 * Builds ReferralTracker objects for dependency injection from three Providers: UserPreferences,
 * AppConfigProvider and UserAccountRepository. The constructor and create store them unresolved.
 * Each get delegates to newInstance, which resolves all three once, in field order, and passes
 * them by position to a new tracker. Every call therefore returns a separate ReferralTracker.
 */
package com.alrevio.lib.data.manager;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileManagerFactory implements Factory<ReferralTracker> {
    private final Provider<UserPreferences> sessionRepositoryProvider;
    /**
     * Supplies the AppConfigProvider, the second constructor argument.
     */
    private final Provider<AppConfigProvider> configRepositoryProvider;
    /**
     * Supplies the UserAccountRepository, which is passed third.
     */
    private final Provider<UserAccountRepository> analyticsTrackerProvider;

    public ProfileManagerFactory(Provider<UserPreferences> sessionRepositoryProvider,
                                 Provider<AppConfigProvider> configRepositoryProvider,
                                 Provider<UserAccountRepository> analyticsTrackerProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static ProfileManagerFactory create(Provider<UserPreferences> sessionRepositoryProvider,
                                               Provider<AppConfigProvider> configRepositoryProvider,
                                               Provider<UserAccountRepository> analyticsTrackerProvider) {
        return new ProfileManagerFactory(sessionRepositoryProvider, configRepositoryProvider, analyticsTrackerProvider);
    }

    public static ReferralTracker newInstance(Provider<UserPreferences> sessionRepositoryProvider,
                                              Provider<AppConfigProvider> configRepositoryProvider,
                                              Provider<UserAccountRepository> analyticsTrackerProvider) {
        // If any Provider throws, the exception propagates and no tracker is built. Because
        // arguments are evaluated left to right, the Providers after the failing one are never
        // called.
        return new ReferralTracker(sessionRepositoryProvider.get(), configRepositoryProvider.get(), analyticsTrackerProvider.get());
    }

    @Override
    public ReferralTracker get() {
        return newInstance(sessionRepositoryProvider, configRepositoryProvider, analyticsTrackerProvider);
    }
}
