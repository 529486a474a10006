/*
 * Copies the request, removes any Authorization header, and adds "Bearer <token>" only when the
 * token is not blank.
 */
package com.alrevio.lib.data.api.auth

import okhttp3.Request

fun Request.withAuthorization(token: String?) = newBuilder().apply {
    // Remove any existing authorization header
    removeHeader("Authorization")
    if (!token.isNullOrBlank()) {
        addHeader("Authorization", "Bearer $token")
    }
}.build()
