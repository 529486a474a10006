/*
 * Builds ReportManager objects for dependency injection from six Providers: ReportService,
 * PhotoFileManager, DatabaseManager, StoreHolder, AppConfigProvider and UserPreferences. create
 * and the constructor store them unresolved. get forwards them, in the factory's own order, to
 * newInstance, which resolves each once and passes the results to a new ReportManager. The
 * constructor's order differs from the factory's: StoreHolder comes third and DatabaseManager
 * fourth, so newInstance swaps those two.
 */
package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.service.ReportService;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

import app.data.db.DatabaseManager;
import app.data.db.PhotoFileManager;
import app.di.factory.StoreHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncManagerFactory implements Factory<ReportManager> {
    private final Provider<ReportService> reportApiProvider;
    /**
     * Supplies the PhotoFileManager, which is passed second.
     */
    private final Provider<PhotoFileManager> responseMapperProvider;
    /**
     * Supplies the DatabaseManager. It is third in the factory's lists but fourth in the
     * constructor call.
     */
    private final Provider<DatabaseManager> cacheProvider;
    /**
     * Supplies the StoreHolder. It is fourth in the factory's lists but third in the constructor
     * call.
     */
    private final Provider<StoreHolder> requestHelperProvider;
    private final Provider<AppConfigProvider> configRepositoryProvider;
    /**
     * Supplies the UserPreferences, which is passed last.
     */
    private final Provider<UserPreferences> sessionRepositoryProvider;

    public SyncManagerFactory(Provider<ReportService> reportApiProvider,
                              Provider<PhotoFileManager> responseMapperProvider,
                              Provider<DatabaseManager> cacheProvider,
                              Provider<StoreHolder> requestHelperProvider,
                              Provider<AppConfigProvider> configRepositoryProvider,
                              Provider<UserPreferences> sessionRepositoryProvider) {
        this.reportApiProvider = reportApiProvider;
        this.responseMapperProvider = responseMapperProvider;
        this.cacheProvider = cacheProvider;
        this.requestHelperProvider = requestHelperProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    public static SyncManagerFactory create(Provider<ReportService> reportApiProvider,
                                            Provider<PhotoFileManager> responseMapperProvider,
                                            Provider<DatabaseManager> cacheProvider,
                                            Provider<StoreHolder> requestHelperProvider,
                                            Provider<AppConfigProvider> configRepositoryProvider,
                                            Provider<UserPreferences> sessionRepositoryProvider) {
        // Follows this factory's constructor order, not the ReportManager constructor's.
        return new SyncManagerFactory(reportApiProvider,
                responseMapperProvider,
                cacheProvider,
                requestHelperProvider,
                configRepositoryProvider,
                sessionRepositoryProvider);
    }

    public static ReportManager newInstance(Provider<ReportService> reportApiProvider,
                                            Provider<PhotoFileManager> responseMapperProvider,
                                            Provider<DatabaseManager> cacheProvider,
                                            Provider<StoreHolder> requestHelperProvider,
                                            Provider<AppConfigProvider> configRepositoryProvider,
                                            Provider<UserPreferences> sessionRepositoryProvider) {
        // Arguments are evaluated left to right, so StoreHolder is resolved before DatabaseManager
        // here, even though the factory lists them the other way round. Any change to either
        // signature means rechecking this crossover.
        return new ReportManager(reportApiProvider.get(),
                responseMapperProvider.get(),
                requestHelperProvider.get(),
                cacheProvider.get(),
                configRepositoryProvider.get(),
                sessionRepositoryProvider.get());
    }

    @Override
    public ReportManager get() {
        // Passes the Providers in factory order; only newInstance reorders them.
        return newInstance(reportApiProvider,
                responseMapperProvider,
                cacheProvider,
                requestHelperProvider,
                configRepositoryProvider,
                sessionRepositoryProvider);
    }
}
