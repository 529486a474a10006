/*
 * Feeds NudgeReportUseCase into the dependency graph from a single ReportRepository provider:
 * get() passes the stored provider to the static newInstance, which resolves it and constructs the
 * use case.
 */
package com.bralevik.alrevio.di.close.factories;

import com.alrevio.lib.domain.repository.ReportRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces NudgeReportUseCase over a ReportRepository. Every get() constructs a fresh one.
 */
public final class ReportCloseTagFactory implements Factory<NudgeReportUseCase> {
    private final Provider<ReportRepository> reportRepositoryProvider;

    public ReportCloseTagFactory(Provider<ReportRepository> reportRepositoryProvider) {
        this.reportRepositoryProvider = reportRepositoryProvider;
    }

    public static ReportCloseTagFactory create(Provider<ReportRepository> reportRepositoryProvider) {
        return new ReportCloseTagFactory(reportRepositoryProvider);
    }

    /**
     * Calls reportRepositoryProvider.get() each time, so a repository is shared between use cases
     * only if the provider returns the same one.
     */
    public static NudgeReportUseCase newInstance(Provider<ReportRepository> reportRepositoryProvider) {
        return new NudgeReportUseCase(reportRepositoryProvider.get());
    }

    @Override
    public NudgeReportUseCase get() {
        return newInstance(reportRepositoryProvider);
    }
}
