/*
 * Has no message, cause or fields; catching code recognises it only by its type.
 */
package com.alrevio.lib.data.manager

internal class InvalidCredentialException : Exception()
