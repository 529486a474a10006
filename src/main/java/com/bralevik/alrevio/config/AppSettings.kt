package com.bralevik.alrevio.config

import com.alrevio.lib.domain.model.AppConfig
import java.util.concurrent.TimeUnit

/**
 * The build's settings: base URLs, keys, environment and the bundled AppConfig that stands in
 * until Remote Config has answered. Every URL points at the server named by the system property
 * `alrevio.serverUrl` (the stand-in server on this machine), `http://localhost:8080/` if unset.
 */
object AppSettings {

    private val serverUrl: String
        get() = System.getProperty("alrevio.serverUrl", "http://localhost:8080/")

    /** How long after a report is sent its inactivity reminder waits. */
    val cacheDuration: Pair<Long, TimeUnit> = Pair(7L, TimeUnit.DAYS)

    fun getApiBaseUrl(): String = serverUrl

    fun getServicesBaseUrl(): String = serverUrl

    fun getConfigBaseUrl(): String = serverUrl

    /** Reverse geocoding, the Google Maps web service. */
    fun getGoogleMapsUrl(): String = serverUrl

    /** Photo uploads, an S3 service addressed path-style. */
    fun getS3Endpoint(): String = serverUrl

    fun getGoogleApiKey(): String = "stand-in-google-key"

    fun getServicesKey(): String = "stand-in-services-key"

    /** The Mixpanel project token. */
    fun getAppSecret(): String = "stand-in-mixpanel-token"

    fun getEnvironment(): String = "prod"

    fun getAppConfig(): AppConfig = AppConfig(
        minVersion = "11.0.0",
        account = null,
        referral = null,
        report = null,
        gamification = AppConfig.Feature(isEnabled = true),
        refreshInterval = 3600L,
        signInCheckInterval = 3L,
        faqsUrl = "https://alrevio.example/faqs"
    )
}
