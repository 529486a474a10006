/*
 * Retrofit interface for the reports backend: each method returns an unexecuted Call that the
 * caller must execute or enqueue. Most methods identify the client by an installId query
 * parameter; createReport and getUploadCredentials do not. Action endpoints return Call<Any>, so
 * their response bodies come back untyped.
 */
package com.alrevio.lib.data.api.service

import com.alrevio.lib.data.api.account.model.ApiCancelReport
import com.alrevio.lib.data.api.account.model.ApiCloseReport
import com.alrevio.lib.data.api.report.model.ApiCreateReport
import com.alrevio.lib.data.api.report.model.ApiPhotoUploadInfo
import com.alrevio.lib.data.api.report.model.ApiReport
import com.alrevio.lib.data.api.report.model.ApiReportCreationInfo
import com.alrevio.lib.data.api.report.model.ApiReportFeedback
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ReportService {

    /**
     * Lists this install's reports through the v3 path, which getReport shares for single reports.
     */
    @GET("/reports/v3")
    fun listReports(@Query("installId") installId: String): Call<List<ApiReport>>

    /**
     * Posts under an authorities path rather than /reports and sends no installId.
     */
    @POST("/authorities/reports")
    fun createReport(@Body apiReport: ApiCreateReport): Call<ApiReportCreationInfo>

    @POST("/reports/{reportId}/cancel")
    fun cancelReport(
            @Path("reportId") reportId: String,
            @Body apiCancelReport: ApiCancelReport,
            @Query("installId") installId: String
    ): Call<Any>

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path instead of
     * the host root used by the slash-prefixed paths.
     */
    @POST("reports/{reportId}/read")
    fun markReportRead(
            @Path("reportId") id: String,
            @Query("installId") installId: String,
            @Query("type") type: String
    ): Call<Any>

    /**
     * Takes no parameters; credentials for photo uploads come back as ApiPhotoUploadInfo.
     */
    @GET("/reports/uploads/credentials")
    fun getUploadCredentials(): Call<ApiPhotoUploadInfo>

    @GET("/reports/v3/{reportId}")
    fun getReport(
            @Path("reportId") id: String,
            @Query("installId") installId: String
    ): Call<ApiReport>

    @POST("/reports/{reportId}/close")
    fun closeReport(
            @Path("reportId") id: String,
            @Body apiCloseReport: ApiCloseReport,
            @Query("installId") installId: String
    ): Call<Any>

    /**
     * Also a relative path; id fills {reportId}, which Retrofit URL-encodes by default.
     */
    @POST("reports/{reportId}/nudge")
    fun nudgeReport(
            @Path("reportId") id: String,
            @Query("installId") installId: String
    ): Call<Any>

    @POST("reports/{reportId}/feedback")
    fun sendFeedback(
            @Path("reportId") id: String,
            @Body apiReportFeedback: ApiReportFeedback,
            @Query("installId") installId: String
    ): Call<Any>

    /**
     * HTTP DELETE with no body, only the path id and installId.
     */
    @DELETE("/reports/{reportId}")
    fun deleteReport(
            @Path("reportId") id: String,
            @Query("installId") installId: String
    ): Call<Any>
}
