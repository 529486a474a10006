/*
 * Holds a string value and an integer id; equality compares both.
 */
package com.alrevio.lib.domain.model

data class RatingFeedbackOption(
    val value: String,
    val id: Int
)
