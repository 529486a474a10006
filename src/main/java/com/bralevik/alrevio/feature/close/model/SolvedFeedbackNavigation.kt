/*
 * Defines fixed navigation destination ids, and question routes offset a question id by 1000, so
 * question 5 becomes route 1005.
 */
package com.bralevik.alrevio.feature.close.model

object SolvedFeedbackNavigation {
    const val overallRating = 100
    const val experienceRating = 101
    const val details = 102
    const val finish = 103

    private const val question = 1000

    fun getQuestionRoute(id: Int): Int = id + question
}
