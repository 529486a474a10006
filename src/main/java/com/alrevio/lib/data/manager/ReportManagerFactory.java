/*
 * Builds ReportPhotoUploader objects for dependency injection. Each get call resolves the
 * ReportService Provider once and passes the result to a new uploader.
 */
package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.service.ReportService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportManagerFactory implements Factory<ReportPhotoUploader> {
    private final Provider<ReportService> reportApiProvider;

    public ReportManagerFactory(Provider<ReportService> reportApiProvider) {
        this.reportApiProvider = reportApiProvider;
    }

    public static ReportManagerFactory create(Provider<ReportService> reportApiProvider) {
        return new ReportManagerFactory(reportApiProvider);
    }

    public static ReportPhotoUploader newInstance(Provider<ReportService> reportApiProvider) {
        // The ReportService is resolved on every call, so each uploader gets whatever the Provider
        // returns at that time.
        return new ReportPhotoUploader(reportApiProvider.get());
    }

    @Override
    public ReportPhotoUploader get() {
        return newInstance(reportApiProvider);
    }
}
