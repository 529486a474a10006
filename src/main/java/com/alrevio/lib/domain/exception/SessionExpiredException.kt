/*
 * A bare Exception subtype with no message or cause; catch it by type.
 */
package com.alrevio.lib.domain.exception

class SessionExpiredException : Exception()
