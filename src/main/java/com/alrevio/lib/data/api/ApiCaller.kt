/*
 * Runs a Retrofit call on the calling thread and returns its body, or turns the outcome into a
 * domain exception: 401 to SessionExpiredException, 404 to NotFoundException, other failing codes
 * to ServerErrorException. Socket and unknown-host failures become NoNetworkException, and any
 * other exception is logged with the request URL and rethrown unchanged.
 */
package com.alrevio.lib.data.api

import com.alrevio.lib.domain.exception.NoNetworkException
import com.alrevio.lib.domain.exception.NotFoundException
import com.alrevio.lib.domain.exception.ServerErrorException
import com.alrevio.lib.domain.exception.SessionExpiredException
import retrofit2.Call
import timber.log.Timber
import java.net.SocketException
import java.net.UnknownHostException

object ApiCaller {
    fun <T> execute(call: Call<T>): T {
        return try {
            val result = call.execute()

            if (result.isSuccessful) result.body()!!
            else {
                if (result.code() == 401) throw SessionExpiredException()
                else if (result.code() == 404) throw NotFoundException()
                else {
                    // For a 503, the message reads "API call failed: 503" and the cause holds the
                    // error body text.
                    throw ServerErrorException(
                        "API call failed: ${result.code()}",
                        Throwable(message = result.errorBody()?.string()),
                        result.code())
                }
            }
        } catch (e: Exception) {
            // Map connectivity failures to NoNetworkException, log the rest
            val error = when (e) {
                is SocketException,
                is UnknownHostException -> {
                    NoNetworkException()
                }
                else -> {
                    // Domain exceptions thrown inside the try block also land here, so they are
                    // logged before being rethrown.
                    Timber.d(e, "During call to ${call.request().url}")
                    e
                }
            }
            throw error
        }
    }
}
