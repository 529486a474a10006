/*
 * A plain Exception subtype with no message or cause; callers can tell it apart only by its type.
 */
package com.alrevio.lib.domain.exception

class NotFoundException : Exception()
