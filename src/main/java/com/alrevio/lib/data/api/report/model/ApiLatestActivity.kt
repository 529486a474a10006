package com.alrevio.lib.data.api.report.model

import com.google.gson.v.c_2

/**
 * createdAt stays a raw String here; every field, including body, may be null.
 */
data class ApiLatestActivity(


    @c_2("type")
    val type: String?,

    @c_2("description")
    val description: String?,

    @c_2("body")
    val body: Body?,

    @c_2("createdAt")
    val createdAt: String?
) {

    data class Body(

        @c_2("text")
        val text: String?,

        @c_2("link")
        val link: String?
    )


}
