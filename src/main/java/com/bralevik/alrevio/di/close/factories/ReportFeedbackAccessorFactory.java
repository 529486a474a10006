package com.bralevik.alrevio.di.close.factories;

import com.alrevio.lib.domain.repository.ReportRepository;

import dagger.internal.Factory;

/**
 * Produces ReportStatusUpdater backed by a ReportRepository. Each get() constructs a new instance.
 */
public final class ReportFeedbackAccessorFactory implements Factory<ReportStatusUpdater> {
    private final g.a.a<ReportRepository> reportRepositoryProvider;

    public ReportFeedbackAccessorFactory(g.a.a<ReportRepository> reportRepositoryProvider) {
        this.reportRepositoryProvider = reportRepositoryProvider;
    }

    public static ReportFeedbackAccessorFactory create(g.a.a<ReportRepository> reportRepositoryProvider) {
        return new ReportFeedbackAccessorFactory(reportRepositoryProvider);
    }

    /**
     * The repository is fetched here on every call, never in the constructor.
     */
    public static ReportStatusUpdater newInstance(g.a.a<ReportRepository> reportRepositoryProvider) {
        return new ReportStatusUpdater(reportRepositoryProvider.get());
    }

    @Override
    public ReportStatusUpdater get() {
        return newInstance(reportRepositoryProvider);
    }
}
