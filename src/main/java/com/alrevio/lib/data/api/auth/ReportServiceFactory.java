/*
 * Builds CertificatePinningInterceptor objects for dependency injection. Each get call resolves
 * the stored Provider of CertificatePinnerFactory once and hands the result to a new interceptor's
 * constructor.
 */
package com.alrevio.lib.data.api.auth;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportServiceFactory implements Factory<CertificatePinningInterceptor> {
    private final Provider<CertificatePinnerFactory> reportServiceProvider;

    public ReportServiceFactory(Provider<CertificatePinnerFactory> reportServiceProvider) {
        this.reportServiceProvider = reportServiceProvider;
    }

    public static ReportServiceFactory create(Provider<CertificatePinnerFactory> reportServiceProvider) {
        return new ReportServiceFactory(reportServiceProvider);
    }

    public static CertificatePinningInterceptor newInstance(Provider<CertificatePinnerFactory> reportServiceProvider) {
        // A new interceptor is made on every call. Whether the CertificatePinnerFactory is shared
        // between interceptors depends on what the Provider returns.
        return new CertificatePinningInterceptor(reportServiceProvider.get());
    }

    @Override
    public CertificatePinningInterceptor get() {
        return newInstance(reportServiceProvider);
    }
}
