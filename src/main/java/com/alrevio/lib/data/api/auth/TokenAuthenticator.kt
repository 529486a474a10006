package com.alrevio.lib.data.api.auth

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber
import javax.inject.Provider

/**
 * Instructs the API client how to manage that response once the request has given a reason to authenticate. Assuming
 * the remote API responded with a 401 status, this tries to fetch a new access token, and re-try the original API call
 * with the new token.
 */
class TokenAuthenticator(private val tokenProvider: Provider<AccessTokenProvider>) : Authenticator {
    // Limits how many times the call may be retried.
    private val maxRetries = 1

    /**
     * If this happens for a given call for more times than [maxRetries], assume there is some issue fetching an
     * access token
     */
    private fun Response.countPriorResponses(): Int {
        // Counts the responses before this one, so the first 401 gives 0.
        return generateSequence(priorResponse) { it.priorResponse }.count()
    }

    override fun authenticate(route: Route?, response: Response): Request? {

        // With maxRetries 1, a count of 0 retries and a count of 1 gives up.
        val responseCount = response.countPriorResponses()

        // The count already excludes the initial request, which is not technically a retry.
        if (responseCount >= maxRetries) {
            // Returning null makes OkHttp hand the 401 back to the caller.
            return null
        }

        Timber.d("Retry count $responseCount")

        // A null token from the provider also returns null, which leaves the 401 in place.
        return tokenProvider.get().getValidToken()?.let { newAccessToken ->
            // Without a token there is nothing to retry with
            if (newAccessToken.isNullOrBlank()) {
                return null
            }

            // Add new header to rejected request and retry it
            response.request.withAuthorization(newAccessToken)
        }
    }
}
