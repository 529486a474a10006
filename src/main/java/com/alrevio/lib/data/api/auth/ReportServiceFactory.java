package com.alrevio.lib.data.api.auth;

public final class ReportServiceFactory implements e.a.e_2<CertificatePinningInterceptor> {
    private final g.a.a<CertificatePinnerFactory> reportServiceProvider;

    public ReportServiceFactory(g.a.a<CertificatePinnerFactory> reportServiceProvider) {
        this.reportServiceProvider = reportServiceProvider;
    }

    public static ReportServiceFactory create(g.a.a<CertificatePinnerFactory> reportServiceProvider) {
        return new ReportServiceFactory(reportServiceProvider);
    }

    /**
     * The CertificatePinnerFactory is resolved at construction time, once for each interceptor
     * built.
     */
    public static CertificatePinningInterceptor newInstance(g.a.a<CertificatePinnerFactory> reportServiceProvider) {
        return new CertificatePinningInterceptor(reportServiceProvider.get());
    }

    @Override
    public CertificatePinningInterceptor get() {
        // Every call returns a new interceptor.
        return newInstance(reportServiceProvider);
    }
}
