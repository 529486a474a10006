/*
 * Key names used for the feedback flow's navigation arguments.
 */
package com.bralevik.alrevio.feature.close.model

object ReportFeedbackNavArguments {
    const val question = "question"
    const val progress = "progress"
    const val nextDestination = "nextDestination"
}
