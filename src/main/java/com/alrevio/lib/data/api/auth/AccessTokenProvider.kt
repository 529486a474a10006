package com.alrevio.lib.data.api.auth

import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences

class AccessTokenProvider(private val userRepository: UserPreferences, private val accountRepository: UserAccountRepository) {

    fun getValidToken(): String? =
        if (userRepository.hasRefreshToken()) {

            // (Try to) verify the user, so we know the token is still a valid one
            val error = accountRepository.signInWithRefreshToken(userRepository.getRefreshToken() ?: "").blockingGet()
            val token = userRepository.getAccessToken()

            // The stored token is returned only when the check yields null.
            if (error == null) {
                token
            } else {
                null
            }
        } else {
            null
        }
}
