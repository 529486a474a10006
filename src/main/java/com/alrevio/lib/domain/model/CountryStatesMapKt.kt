/*
 * Maps country names to region names: abbreviations of Australian states and territories, and New
 * Zealand region names. Keys are full English names, not codes, so a lookup with "AU" or "NZ"
 * returns null rather than a list.
 */
@file:JvmName("CountryStatesMapKt")

package com.alrevio.lib.domain.model

val countryStatesMap = mapOf(
    "Australia" to listOf("ACT", "NSW", "NT", "QLD", "SA", "VIC", "TAS", "WA"),
    "New Zealand" to listOf(
        "Northland",
        "Auckland",
        "Coromandel",
        "Bay of Plenty",
        "Waikato",
        "Rotorua",
        "Eastland",
        "Taupo",
        "Ruapehu",
        "Taranaki",
        "Hawke's Bay",
        "Wanganui",
        "Manawatu",
        "Wairarapa",
        "Wellington",
        "Nelson",
        "Marlborough",
        "West Coast",
        "Christchurch",
        "Canterbury",
        "Mt Cook",
        "Wanaka",
        "Queenstown",
        "Otago",
        "Dunedin",
        "Fiordland",
        "Southland"
    )
)
