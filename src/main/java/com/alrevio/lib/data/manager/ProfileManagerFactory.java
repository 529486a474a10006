package com.alrevio.lib.data.manager;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

/**
 * Builds ReferralTracker; the holder named analyticsTrackerProvider yields a
 * UserAccountRepository, which is passed as the third constructor argument.
 */
public final class ProfileManagerFactory implements e.a.e_2<ReferralTracker> {
    private final g.a.a<UserPreferences> sessionRepositoryProvider;
    private final g.a.a<AppConfigProvider> configRepositoryProvider;
    private final g.a.a<UserAccountRepository> analyticsTrackerProvider;

    public ProfileManagerFactory(g.a.a<UserPreferences> sessionRepositoryProvider,
                                 g.a.a<AppConfigProvider> configRepositoryProvider,
                                 g.a.a<UserAccountRepository> analyticsTrackerProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static ProfileManagerFactory create(g.a.a<UserPreferences> sessionRepositoryProvider,
                                               g.a.a<AppConfigProvider> configRepositoryProvider,
                                               g.a.a<UserAccountRepository> analyticsTrackerProvider) {
        return new ProfileManagerFactory(sessionRepositoryProvider, configRepositoryProvider, analyticsTrackerProvider);
    }

    public static ReferralTracker newInstance(g.a.a<UserPreferences> sessionRepositoryProvider,
                                              g.a.a<AppConfigProvider> configRepositoryProvider,
                                              g.a.a<UserAccountRepository> analyticsTrackerProvider) {
        // The three holders are resolved in order (preferences, config, account repository) each
        // time a tracker is built.
        return new ReferralTracker(sessionRepositoryProvider.get(), configRepositoryProvider.get(), analyticsTrackerProvider.get());
    }

    @Override
    public ReferralTracker get() {
        // Every call yields a separate tracker.
        return newInstance(sessionRepositoryProvider, configRepositoryProvider, analyticsTrackerProvider);
    }
}
