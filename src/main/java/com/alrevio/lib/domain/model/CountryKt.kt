/*
 * Defines Australia and New Zealand with center coordinates, and lists both as supported.
 */
@file:JvmName("CountryKt")

package com.alrevio.lib.domain.model

val AUSTRALIA = Country("AU", Location(-37.814107, 144.96328))
val NEW_ZEALAND = Country("NZ", Location(-42.0448892,173.7835383))

val supportedCountries = listOf(
    AUSTRALIA,
    NEW_ZEALAND
)
