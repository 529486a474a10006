/*
 * A SocketException subtype with no message, so handlers catching SocketException or IOException
 * also catch it.
 */
package com.alrevio.lib.domain.exception

import java.net.SocketException

class NoNetworkException : SocketException()
