/*
 * Produces a new ReportStatusUpdater on every get() by resolving its one ReportRepository provider
 * inside the static newInstance.
 */
package com.bralevik.alrevio.di.close.factories;

import com.alrevio.lib.domain.repository.ReportRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportFeedbackAccessorFactory implements Factory<ReportStatusUpdater> {
    private final Provider<ReportRepository> reportRepositoryProvider;

    /**
     * The provider is stored unresolved; a null argument is accepted here and surfaces as a
     * NullPointerException only when get() runs.
     */
    public ReportFeedbackAccessorFactory(Provider<ReportRepository> reportRepositoryProvider) {
        this.reportRepositoryProvider = reportRepositoryProvider;
    }

    public static ReportFeedbackAccessorFactory create(Provider<ReportRepository> reportRepositoryProvider) {
        return new ReportFeedbackAccessorFactory(reportRepositoryProvider);
    }

    /**
     * Resolves the provider once per call, so repository sharing across updaters is decided by the
     * provider passed in.
     */
    public static ReportStatusUpdater newInstance(Provider<ReportRepository> reportRepositoryProvider) {
        return new ReportStatusUpdater(reportRepositoryProvider.get());
    }

    @Override
    public ReportStatusUpdater get() {
        return newInstance(reportRepositoryProvider);
    }
}
