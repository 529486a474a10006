package com.alrevio.lib.data.api.auth

import com.alrevio.lib.domain.repository.UserPreferences

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException

/**
 * Interceptor that injects a user access token into all API requests.
 */
class UserTokenInterceptor(private val userRepository: UserPreferences) : Interceptor {
    @kotlin.jvm.Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // A token is attached only when hasRefreshToken() is true. Otherwise passing null strips any
        // Authorization header.
        val token = if (userRepository.hasRefreshToken()) {
            userRepository.getAccessToken()
        } else {
            null
        }
        return chain.proceed(chain.request().withAuthorization(token))
    }
}
