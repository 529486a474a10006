package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.service.ReportService;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

import app.data.db.DatabaseManager;
import app.data.db.PhotoFileManager;
import app.di.factory.StoreHolder;

/**
 * Builds ReportManager from six holders. Go by the generic types rather than the field names:
 * responseMapperProvider holds PhotoFileManager, cacheProvider holds DatabaseManager and
 * requestHelperProvider holds StoreHolder.
 */
public final class SyncManagerFactory implements e.a.e_2<ReportManager> {
    private final g.a.a<ReportService> reportApiProvider;
    private final g.a.a<PhotoFileManager> responseMapperProvider;
    private final g.a.a<DatabaseManager> cacheProvider;
    private final g.a.a<StoreHolder> requestHelperProvider;
    private final g.a.a<AppConfigProvider> configRepositoryProvider;
    private final g.a.a<UserPreferences> sessionRepositoryProvider;

    public SyncManagerFactory(g.a.a<ReportService> reportApiProvider,
                              g.a.a<PhotoFileManager> responseMapperProvider,
                              g.a.a<DatabaseManager> cacheProvider,
                              g.a.a<StoreHolder> requestHelperProvider,
                              g.a.a<AppConfigProvider> configRepositoryProvider,
                              g.a.a<UserPreferences> sessionRepositoryProvider) {
        this.reportApiProvider = reportApiProvider;
        this.responseMapperProvider = responseMapperProvider;
        this.cacheProvider = cacheProvider;
        this.requestHelperProvider = requestHelperProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    /**
     * Takes the holders in the same order as ReportManager's constructor.
     */
    public static SyncManagerFactory create(g.a.a<ReportService> reportApiProvider,
                                            g.a.a<PhotoFileManager> responseMapperProvider,
                                            g.a.a<DatabaseManager> cacheProvider,
                                            g.a.a<StoreHolder> requestHelperProvider,
                                            g.a.a<AppConfigProvider> configRepositoryProvider,
                                            g.a.a<UserPreferences> sessionRepositoryProvider) {
        return new SyncManagerFactory(reportApiProvider,
                responseMapperProvider,
                cacheProvider,
                requestHelperProvider,
                configRepositoryProvider,
                sessionRepositoryProvider);
    }

    public static ReportManager newInstance(g.a.a<ReportService> reportApiProvider,
                                            g.a.a<PhotoFileManager> responseMapperProvider,
                                            g.a.a<DatabaseManager> cacheProvider,
                                            g.a.a<StoreHolder> requestHelperProvider,
                                            g.a.a<AppConfigProvider> configRepositoryProvider,
                                            g.a.a<UserPreferences> sessionRepositoryProvider) {
        // Six get() calls run left to right for every new ReportManager, and the argument order
        // must match ReportManager's constructor.
        return new ReportManager(reportApiProvider.get(),
                responseMapperProvider.get(),
                cacheProvider.get(),
                requestHelperProvider.get(),
                configRepositoryProvider.get(),
                sessionRepositoryProvider.get());
    }

    @Override
    public ReportManager get() {
        // No instance is kept between calls.
        return newInstance(reportApiProvider,
                responseMapperProvider,
                cacheProvider,
                requestHelperProvider,
                configRepositoryProvider,
                sessionRepositoryProvider);
    }
}
