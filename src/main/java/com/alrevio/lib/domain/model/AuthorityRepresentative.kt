/*
 * Immutable pairing of a representative's id and full name.
 */
package com.alrevio.lib.domain.model

data class AuthorityRepresentative(
    val id: Int,
    val fullName: String
)
