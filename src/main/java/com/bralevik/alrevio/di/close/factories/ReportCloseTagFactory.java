package com.bralevik.alrevio.di.close.factories;

import com.alrevio.lib.domain.repository.ReportRepository;

import dagger.internal.Factory;

/**
 * Produces ReportDeleter over a ReportRepository. Every get() constructs a fresh one.
 */
public final class ReportCloseTagFactory implements Factory<ReportDeleter> {
    private final g.a.a<ReportRepository> reportRepositoryProvider;

    public ReportCloseTagFactory(g.a.a<ReportRepository> reportRepositoryProvider) {
        this.reportRepositoryProvider = reportRepositoryProvider;
    }

    public static ReportCloseTagFactory create(g.a.a<ReportRepository> reportRepositoryProvider) {
        return new ReportCloseTagFactory(reportRepositoryProvider);
    }

    /**
     * Repository lookup happens per call here, not at factory creation.
     */
    public static ReportDeleter newInstance(g.a.a<ReportRepository> reportRepositoryProvider) {
        return new ReportDeleter(reportRepositoryProvider.get());
    }

    @Override
    public ReportDeleter get() {
        return newInstance(reportRepositoryProvider);
    }
}
