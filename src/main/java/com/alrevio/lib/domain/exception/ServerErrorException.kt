/*
 * An IOException subtype that keeps the message and cause and adds a nullable integer status code.
 */
package com.alrevio.lib.domain.exception

import java.io.IOException

class ServerErrorException(message: String?, cause: Throwable?, val statusCode: Int?) :
    IOException(message, cause)
