/*
 * Gson-serialized feedback on a report. The issue-solved flag, star rating and questionnaire are
 * required, while the free text, per-aspect ratings and completion update are optional. The nested
 * types mirror the JSON nesting, and each @SerializedName value is the wire key.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiReportFeedback(
    @SerializedName("isIssueSolved") val isIssueSolved: Boolean,
    @SerializedName("starRating") val starRating: Int,
    @SerializedName("feedback") val feedback: String? = null,
    @SerializedName("communicationRating") val communicationRating: Int? = null,
    @SerializedName("qualityRating") val qualityRating: Int? = null,
    @SerializedName("speedRating") val speedRating: Int? = null,
    @SerializedName("questionnaire") val questionnaire: Questionnaire,
    @SerializedName("completionUpdate") val completionUpdate: CompletionUpdate? = null,
) {
    data class Questionnaire(
        @SerializedName("type") val type: String,
        @SerializedName("version") val version: Int,
        @SerializedName("questions") val questions: List<Question> = emptyList(),
    ) {
        /**
         * A single answer. Selected options are integer ids and default to an empty list, and the
         * extra free-text input is optional.
         */
        data class Question(
            @SerializedName("questionId") val questionId: Int,
            @SerializedName("selectedOptions") val selectedOptions: List<Int> = emptyList(),
            @SerializedName("additionalInput") val additionalInput: String? = null,
        )
    }

    /**
     * Uploads default to empty, but message has no default, so callers must pass it even when it
     * is null.
     */
    data class CompletionUpdate(
        @SerializedName("uploads") val uploads: List<Upload> = emptyList(),
        @SerializedName("message") val message: String?,
    ) {
        /**
         * Refers to an uploaded object by type, bucket and key rather than carrying its content.
         */
        data class Upload(
            @SerializedName("type") val type: String,
            @SerializedName("bucket") val bucket: String,
            @SerializedName("key") val key: String,
        )
    }
}
