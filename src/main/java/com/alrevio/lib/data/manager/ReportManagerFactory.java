package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.service.ReportService;

/**
 * Builds ReportPhotoUploader around a ReportService; each get() resolves the holder and returns a
 * new uploader.
 */
public final class ReportManagerFactory implements e.a.e_2<ReportPhotoUploader> {
    private final g.a.a<ReportService> reportApiProvider;

    public ReportManagerFactory(g.a.a<ReportService> reportApiProvider) {
        this.reportApiProvider = reportApiProvider;
    }

    public static ReportManagerFactory create(g.a.a<ReportService> reportApiProvider) {
        return new ReportManagerFactory(reportApiProvider);
    }

    public static ReportPhotoUploader newInstance(g.a.a<ReportService> reportApiProvider) {
        return new ReportPhotoUploader(reportApiProvider.get());
    }

    @Override
    public ReportPhotoUploader get() {
        return newInstance(reportApiProvider);
    }
}
