/*
 * Declares the Retrofit endpoints for user accounts: sign-in by password, refresh token, magic
 * link or Google, plus profile, address, phone, achievements, bulletins, referrals and device
 * registration. Each method returns an unexecuted Call that the caller must execute or enqueue.
 * Every path starts with "/", so Retrofit resolves it from the base URL's host root and drops any
 * path in the base URL. Only signIn sends form fields; the other bodies go through the configured
 * converter.
 */
package com.alrevio.lib.data.api.account

import com.alrevio.lib.data.api.account.model.ApiAward
import com.alrevio.lib.data.api.account.model.ApiAwardViewedRequest
import com.alrevio.lib.data.api.account.model.ApiBulletin
import com.alrevio.lib.data.api.account.model.ApiCreateMagicLinkRequest
import com.alrevio.lib.data.api.account.model.ApiDeleteAccount
import com.alrevio.lib.data.api.account.model.ApiMagicLinkResponse
import com.alrevio.lib.data.api.account.model.ApiReferralConfirmRequest
import com.alrevio.lib.data.api.account.model.ApiReferralSentRequest
import com.alrevio.lib.data.api.account.model.ApiRegisterTokenRequest
import com.alrevio.lib.data.api.account.model.ApiSignInGoogleRequest
import com.alrevio.lib.data.api.account.model.ApiSignInResponse
import com.alrevio.lib.data.api.account.model.ApiUpdateAddressRequest
import com.alrevio.lib.data.api.account.model.ApiUpdatePhoneRequest
import com.alrevio.lib.data.api.account.model.ApiUpdatePreferences
import com.alrevio.lib.data.api.account.model.ApiUpdateUserProfile
import com.alrevio.lib.data.api.account.model.ApiUserDetails
import com.alrevio.lib.data.api.account.model.ApiVerifyPhoneRequest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountApi {

    @POST("/accounts/signIn")
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    fun signIn(
        @Field("grant_type") grantType: GrantType,
        @Field("username") username: String? = null,
        @Field("password") password: String? = null,
        @Field("refresh_token") refreshToken: String? = null,
        @FieldMap fields: Map<String, String>
    ): Call<ApiSignInResponse>

    @POST("/accounts/magicLink")
    fun createMagicLink(@Body request: ApiCreateMagicLinkRequest): Call<ApiMagicLinkResponse>

    /**
     * The session id is URL-encoded into the path.
     */
    @GET("/accounts/magicLink/{sessionId}")
    fun getMagicLinkSession(@Path("sessionId") sessionId: String): Call<ApiSignInResponse>

    @POST("/accounts/signIn/google")
    fun signInWithGoogle(@Body request: ApiSignInGoogleRequest): Call<ApiSignInResponse>

    @POST("/accounts/signOut")
    fun signOut(): Call<Any>

    /**
     * installId is sent as a query parameter.
     */
    @GET("/accounts/profile")
    fun getProfile(@Query("installId") installId: String): Call<ApiUserDetails>

    /**
     * updatePreferences posts to this same path, so the server can tell the two calls apart only
     * by the body.
     */
    @POST("/accounts/profile")
    fun updateProfile(@Body request: ApiUpdateUserProfile): Call<ApiUserDetails>

    @HTTP(hasBody = true, method = "DELETE", path = "/accounts/profile")
    fun deleteAccount(@Body request: ApiDeleteAccount): Call<Any>

    @POST("/accounts/profile")
    fun updatePreferences(@Body request: ApiUpdatePreferences): Call<ApiUserDetails>

    @POST("/accounts/profile/address")
    fun updateAddress(@Body request: ApiUpdateAddressRequest): Call<ApiUserDetails>

    @DELETE("/accounts/profile/address")
    fun deleteAddress(): Call<ApiUserDetails>

    @DELETE("/accounts/profile/phone")
    fun deletePhone(): Call<ApiUserDetails>

    /**
     * Returns Call<Any> because callers only check for success; verifyPhone is the call that
     * returns the updated user details.
     */
    @POST("/accounts/profile/phone")
    fun updatePhone(@Body request: ApiUpdatePhoneRequest): Call<Any>

    @POST("/accounts/profile/phone/verify")
    fun verifyPhone(@Body request: ApiVerifyPhoneRequest): Call<ApiUserDetails>

    @GET("/accounts/achievements")
    fun getAchievements(): Call<List<ApiAward>>

    /**
     * Same path as getAchievements, but a POST with a body.
     */
    @POST("/accounts/achievements")
    fun markAchievementViewed(@Body request: ApiAwardViewedRequest): Call<Any>

    @GET("/accounts/bulletins")
    fun getBulletins(): Call<List<ApiBulletin>>

    @POST("/accounts/referral/sent")
    fun sendReferral(@Body request: ApiReferralSentRequest): Call<Any>

    @POST("/accounts/referral/confirm")
    fun confirmReferral(@Body request: ApiReferralConfirmRequest): Call<Any>

    @POST("/accounts/devices/registration")
    fun registerDevice(@Body request: ApiRegisterTokenRequest): Call<Any>

    /**
     * Values for the sign-in grant_type form field.
     */
    enum class GrantType {
        PASSWORD,
        REFRESH_TOKEN;

        // Lowercases the constant name, so PASSWORD is sent as "password" and REFRESH_TOKEN as
        // "refresh_token".
        override fun toString() = name.toLowerCase()
    }
}
