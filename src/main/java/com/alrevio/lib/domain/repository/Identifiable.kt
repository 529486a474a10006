/*
 * Contract for types that expose a String identifier through getIdentifier.
 */
package com.alrevio.lib.domain.repository

interface Identifiable {
    fun getIdentifier(): String
}
