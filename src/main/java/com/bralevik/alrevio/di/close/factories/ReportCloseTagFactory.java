package com.bralevik.alrevio.di.close.factories;

import com.alrevio.lib.domain.repository.ReportRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces ReportDeleter over a ReportRepository. Every get() constructs a fresh one.
 */
public final class ReportCloseTagFactory implements Factory<ReportDeleter> {
    private final Provider<ReportRepository> reportRepositoryProvider;

    public ReportCloseTagFactory(Provider<ReportRepository> reportRepositoryProvider) {
        this.reportRepositoryProvider = reportRepositoryProvider;
    }

    public static ReportCloseTagFactory create(Provider<ReportRepository> reportRepositoryProvider) {
        return new ReportCloseTagFactory(reportRepositoryProvider);
    }

    /**
     * Repository lookup happens per call here, not at factory creation.
     */
    public static ReportDeleter newInstance(Provider<ReportRepository> reportRepositoryProvider) {
        return new ReportDeleter(reportRepositoryProvider.get());
    }

    @Override
    public ReportDeleter get() {
        return newInstance(reportRepositoryProvider);
    }
}
