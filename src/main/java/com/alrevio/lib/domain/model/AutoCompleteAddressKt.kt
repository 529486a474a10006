/*
 * Lets ManualAddress(text) build an AutoCompleteAddress from free text with an empty place id.
 */
@file:JvmName("AutoCompleteAddressKt")

package com.alrevio.lib.domain.model

operator fun ManualAddress.Companion.invoke(address: String) =
    AutoCompleteAddress(address, null, address, "")
