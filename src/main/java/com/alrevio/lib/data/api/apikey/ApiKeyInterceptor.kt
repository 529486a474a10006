/*
 * Adds the configured API key as a "key" query parameter to each outgoing OkHttp request.
 */
package com.alrevio.lib.data.api.apikey

import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor(private val apiKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // addQueryParameter appends rather than replaces, so an existing "key" parameter would
        // stay alongside this one.
        val httpUrl = chain.request().url.newBuilder()
                .addQueryParameter("key", apiKey)
                .build()

        return chain.proceed(chain.request().newBuilder().url(httpUrl).build())
    }
}
