/*
 * Fetches one member or all members of an authority. Here authorityId is a String, while
 * AuthorityApi takes an Int.
 */
package com.alrevio.lib.data.api.authority

import com.alrevio.lib.data.api.report.model.ApiAuthorityMember

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AuthorityMemberApi {
    @GET("/authorities/{authorityId}/members")
    fun getAuthorityMembers(@Path("authorityId") authorityId: String): Call<List<ApiAuthorityMember>>

    @GET("/authorities/{authorityId}/members/{memberId}")
    fun getAuthorityMember(@Path("authorityId") authorityId: String, @Path("memberId") memberId: String): Call<ApiAuthorityMember>
}
