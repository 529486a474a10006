/*
 * An IllegalArgumentException subtype whose message is optional and defaults to null.
 */
package com.alrevio.lib.domain.exception

class EmptyFieldException(message: String? = null) : IllegalArgumentException(message)
