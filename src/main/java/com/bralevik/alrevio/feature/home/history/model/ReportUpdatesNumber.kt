/*
 * Pairs open and closed counts; total is their sum, fixed at construction.
 */
package com.bralevik.alrevio.feature.home.history.model

data class ReportUpdatesNumber(
    val open: Int,
    val closed: Int
) {
    val total: Int = open + closed
}
