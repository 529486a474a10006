package com.alrevio.lib.data.api.auth

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException

/**
 * Interceptor that injects an api key into all API requests.
 */
class ApiKeyInterceptor(private val apiKey: String) : Interceptor {
    @kotlin.jvm.Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so an x-api-key already on the request stays alongside this one.
        return chain.proceed(chain.request().newBuilder().addHeader("x-api-key", apiKey).build())
    }
}
