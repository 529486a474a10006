package com.alrevio.lib.data.api.auth

import okhttp3.CertificatePinner

/**
 * Responsible for creating a certificate pinner.
 */
interface CertificatePinnerFactory {
    /**
     * Creates a certificate pinner.
     */
    fun create(): CertificatePinner
}
