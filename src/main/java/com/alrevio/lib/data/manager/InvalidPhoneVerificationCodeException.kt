/*
 * Exception with no message, cause or fields; only its type carries meaning.
 */
package com.alrevio.lib.data.manager

class InvalidPhoneVerificationCodeException : Exception()
