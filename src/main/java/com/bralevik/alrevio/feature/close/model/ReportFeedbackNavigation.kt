/*
 * Destination ids for the feedback flow, with question routes offset from the fixed steps.
 */
package com.bralevik.alrevio.feature.close.model

object ReportFeedbackNavigation {

    private const val question = 1000

    const val overallRating = 100
    const val experienceRating = 101
    const val details = 102
    const val finish = 103

    /**
     * Position 2 gives 1002, which keeps question routes apart from 100–103.
     */
    fun getQuestionRoute(position: Int) = position + question
}
