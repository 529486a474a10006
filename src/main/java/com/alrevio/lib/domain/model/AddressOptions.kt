/*
 * Wraps a list of option strings in a data class compared by value.
 */
package com.alrevio.lib.domain.model

data class AddressOptions(val options: List<String>)
