/*
 * A sealed type whose empty companion object lets extension members attach to
 * ManualAddress.Companion.
 */
package com.alrevio.lib.domain.model

sealed class ManualAddress {

    companion object
}
