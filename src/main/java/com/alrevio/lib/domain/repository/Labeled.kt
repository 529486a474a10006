/*
 * Contract for types that expose a read-only String label property.
 */
package com.alrevio.lib.domain.repository

interface Labeled {
    val label: String
}
