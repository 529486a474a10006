package com.alrevio.lib.data.api.report.model

import com.google.gson.v.c_2

/**
 * Every section and field is nullable, so a payload missing any part still yields an instance, and
 * callers must handle null at each level.
 */
data class ApiAppConfig(

    @c_2("minVersion")
    val minVersion: MinVersion?,

    @c_2("account")
    val account: Account?,

    @c_2("report")
    val report: Report?,

    @c_2("feedback")
    val feedback: Feedback?


) {

    data class MinVersion(
        @c_2("Android")
        val android: String?
    )

    data class Account(

        @c_2("mandatory")
        val mandatory: Mandatory?,

        @c_2("referrer")
        val referrer: Referrer?
    ){

        data class Mandatory(

            @c_2("newSnappers")
            val newSnappers: Boolean?,

            @c_2("existingSnappers")
            val existingSnappers: Boolean?,

            @c_2("message")
            val message : String?

        )


        data class Referrer(

            @c_2("message")
            val message: String?,

            @c_2("urlPrefix")
            val urlPrefix: String?
        )
    }

    data class Report(

        @c_2("image")
        val image: Image?,

        @c_2("incidentListLocationTolerance")
        val incidentListLocationTolerance: Int?
    ){
        data class Image(

            @c_2("maxDistanceAllowed")
            val maxDistance: Int?
        )
    }

    data class Feedback(

        @c_2("options")
        val options: Options?

    ){
        /**
         * The five lists are read under the keys "1" to "5", one per star rating as the property
         * names show. A rating outside that range has no list here, and any list may be null.
         */
        data class Options(

            @c_2("1")
            val oneStarOptions: List<Value>?,

            @c_2("2")
            val twoStarsOptions: List<Value>?,

            @c_2("3")
            val threeStarsOptions: List<Value>?,

            @c_2("4")
            val fourStarsOptions: List<Value>?,

            @c_2("5")
            val fiveStarsOptions: List<Value>?

        ){

            data class Value(

                @c_2("id")
                val id: Int?,

                @c_2("value")
                val value: String?


            )
        }
    }
}
