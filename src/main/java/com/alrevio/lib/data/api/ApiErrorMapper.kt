/*
 * Maps a failure to a numeric error code. A ServerErrorException gives its HTTP status, or -2 when
 * that status is null. No-network, SSL, interrupted I/O, timeout, stream-reset and
 * connection-shutdown failures get fixed codes 1 to 8, and anything else gives -1.
 */
package com.alrevio.lib.data.api

import com.alrevio.lib.domain.exception.NoNetworkException
import com.alrevio.lib.domain.exception.ServerErrorException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

fun toErrorCode(throwable: Throwable): Int {
    return when (throwable) {
        is ServerErrorException -> throwable.statusCode ?: -2
        is NoNetworkException -> 1
        is SSLPeerUnverifiedException -> 2
        // Subclasses are checked before their parent classes
        is SSLHandshakeException -> 4
        is SSLException -> 3
        is SocketTimeoutException -> 6
        is InterruptedIOException -> 5
        is StreamResetException -> 7
        is ConnectionShutdownException -> 8
        else -> -1
    }
}
