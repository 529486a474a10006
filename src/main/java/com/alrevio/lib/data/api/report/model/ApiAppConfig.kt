/*
 * Describes the app configuration JSON as nested Gson data classes covering the minimum version,
 * account rules, report limits and feedback options. Every field is nullable because Gson fills
 * fields by reflection and leaves any key missing from the JSON as null, so callers must handle
 * each absent section or value.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiAppConfig(

    @SerializedName("minVersion")
    val minVersion: MinVersion?,

    @SerializedName("account")
    val account: Account?,

    @SerializedName("report")
    val report: Report?,

    @SerializedName("feedback")
    val feedback: Feedback?


) {

    /**
     * The JSON key is capitalised as "Android", so the SerializedName annotation is what maps it
     * onto the lowercase property.
     */
    data class MinVersion(
        @SerializedName("Android")
        val android: String?
    )

    data class Account(

        @SerializedName("mandatory")
        val mandatory: Mandatory?,

        @SerializedName("referrer")
        val referrer: Referrer?
    ){

        data class Mandatory(

            @SerializedName("newSnappers")
            val newSnappers: Boolean?,

            @SerializedName("existingSnappers")
            val existingSnappers: Boolean?,

            @SerializedName("message")
            val message : String?

        )


        data class Referrer(

            @SerializedName("message")
            val message: String?,

            @SerializedName("urlPrefix")
            val urlPrefix: String?
        )
    }

    data class Report(

        @SerializedName("image")
        val image: Image?,

        @SerializedName("incidentListLocationTolerance")
        val incidentListLocationTolerance: Int?
    ){
        /**
         * The property name differs from its JSON key; renaming the property leaves parsing
         * unaffected, but the annotation must keep the key maxDistanceAllowed.
         */
        data class Image(

            @SerializedName("maxDistanceAllowed")
            val maxDistance: Int?
        )
    }

    data class Feedback(

        @SerializedName("options")
        val options: Options?

    ){
        /**
         * The JSON keys are the digits 1 to 5, one list per star rating, so a rating of 3 reads
         * its options from threeStarsOptions.
         */
        data class Options(

            @SerializedName("1")
            val oneStarOptions: List<Value>?,

            @SerializedName("2")
            val twoStarsOptions: List<Value>?,

            @SerializedName("3")
            val threeStarsOptions: List<Value>?,

            @SerializedName("4")
            val fourStarsOptions: List<Value>?,

            @SerializedName("5")
            val fiveStarsOptions: List<Value>?

        ){

            data class Value(

                @SerializedName("id")
                val id: Int?,

                @SerializedName("value")
                val value: String?


            )
        }
    }
}
