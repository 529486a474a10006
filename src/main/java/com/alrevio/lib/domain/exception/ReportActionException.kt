/*
 * A bare Exception subtype without message or cause; its type alone identifies the failure.
 */
package com.alrevio.lib.domain.exception

class ReportActionException : Exception()
