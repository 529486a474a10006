package com.alrevio.lib.data.api.auth

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException
import java.security.cert.Certificate

/**
 * Performs certificate pinning on the certificates of the current connection.
 */
class CertificatePinningInterceptor(private val certificatePinnerFactory: CertificatePinnerFactory) : Interceptor {
    @kotlin.jvm.Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Get the host being requested and the certificates of the connection's handshake
        val host = chain.request().url.host
        // There is no connection inside an application interceptor, so the list is empty. For a
        // pinned host, check then throws before the request is sent.
        val certificates: List<Certificate> = chain.connection()?.handshake()?.peerCertificates ?: listOf()

        // Do certificate pinning for that host
        certificatePinnerFactory.create().check(host, certificates)

        return chain.proceed(chain.request())
    }
}
