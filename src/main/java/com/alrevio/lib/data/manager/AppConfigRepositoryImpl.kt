/*
 * Serves app settings from Firebase Remote Config. fetchConfig() fetches and activates the remote
 * values, parses them into an AppConfig, saves it to the ConfigStore and stores feedback, referral
 * and SSL cert sections in instance fields. The getters read the stored config, falling back to
 * the bundled one. They read feedback, referral and certs from the in-memory fields, so these stay
 * empty or bundled until a fetch in this instance has parsed them.
 */
package com.alrevio.lib.data.manager

import app.di.factory.ConfigStore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.alrevio.lib.domain.model.AppConfig
import com.alrevio.lib.domain.model.BundleAppConfig
import com.alrevio.lib.domain.model.MinVersionInfo
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Serves the app config fetched from Firebase Remote Config, falling back to the
 * stored config and then to the bundled config.
 */
class AppConfigRepositoryImpl(
    private val dataStore: ConfigStore,
    private val userRepository: UserPreferences,
    private val gson: Gson,
    @BundleAppConfig private val bundleAppConfig: AppConfig
) : AppConfigProvider {

    /**
     * The store is read again on every call, so a config saved by fetchConfig() shows up in later
     * getter calls without any reload.
     */
    private fun currentConfig(): AppConfig = dataStore.loadAppConfig() ?: bundleAppConfig

    // Cache feedback config in memory
    private var cachedFeedback: AppConfig.Feedback? = null
    // Cache referral config in memory
    private var cachedReferral: AppConfig.Referral? = null
    
    // Cache SSL certs in memory
    private var pinnedCerts: List<String> = emptyList()

    private fun currentReferral(): AppConfig.Referral? = cachedReferral ?: bundleAppConfig.referral

    /**
     * Covers the cast of the raw List that Gson returns for "sslCerts".
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseConfig(remoteConfig: FirebaseRemoteConfig): AppConfig {
        val minVersion = remoteConfig.getString("minVersion")

        // Each JSON section is parsed inside its own runCatching, so a malformed section becomes
        // null without dropping the others.
        val report = runCatching {
            gson.fromJson(remoteConfig.getString("report"), AppConfig.Report::class.java)
        }.getOrNull()
        val account = runCatching {
            gson.fromJson(remoteConfig.getString("account"), AppConfig.Account::class.java)
        }.getOrNull()
        val gamification = runCatching {
            gson.fromJson(remoteConfig.getString("gamification"), AppConfig.Feature::class.java)
        }.getOrNull()
        // A non-numeric string gives null, which later makes the fetch interval fall back to the
        // bundled value.
        val refreshInterval = remoteConfig.getString("refreshInterval").toLongOrNull()
        val signInCheckInterval = remoteConfig.getLong("signInCheckInterval")
        val faqs = remoteConfig.getString("faqsUrl")
        val feedback = runCatching {
            gson.fromJson(remoteConfig.getString("feedbackV3"), AppConfig.Feedback::class.java)
        }.getOrNull()
        // Feedback, certs and referral never go into the returned AppConfig. A failed parse leaves
        // the earlier cached value in place.
        if (feedback != null) cachedFeedback = feedback
        val sslCerts = runCatching {
            gson.fromJson(remoteConfig.getString("sslCerts"), List::class.java)
        }.getOrNull()
        if (sslCerts != null) pinnedCerts = sslCerts as List<String>
        val referral = runCatching {
            gson.fromJson(remoteConfig.getString("referralV2"), AppConfig.Referral::class.java)
        }.getOrNull()
        if (referral != null) cachedReferral = referral

        // The third constructor argument is always null here, and this object is what storeConfig
        // persists.
        return AppConfig(
            minVersion,
            account,
            null,
            report,
            gamification,
            refreshInterval,
            signInCheckInterval,
            faqs
        )
    }

    private companion object {
        /**
         * These lambdas have AppConfigRepositoryImpl as receiver, so code in the companion object
         * can reach instance members such as dataStore and the cache fields.
         */
        private val storeConfig: AppConfigRepositoryImpl.(AppConfig) -> Unit = { dataStore.saveAppConfig(it) }
        /**
         * The AppConfig argument is ignored. The lambda checks only the cache that parseConfig may
         * have just filled.
         */
        private val hasFeedback: AppConfigRepositoryImpl.(AppConfig) -> Boolean = { cachedFeedback != null }
        /**
         * The first field is always 0; only minVersion comes from the config.
         */
        private val toMinVersionInfo: (AppConfig) -> MinVersionInfo = { MinVersionInfo(0, it.minVersion) }

        private val fetchFromRemote: AppConfigRepositoryImpl.(SingleEmitter<AppConfig>) -> Unit = { emitter ->
            val rc = Firebase.remoteConfig

            rc.setConfigSettingsAsync(
                remoteConfigSettings {
                    // The throttle comes from the stored refreshInterval if set, otherwise from
                    // the bundled one.
                    minimumFetchIntervalInSeconds = currentConfig().refreshInterval ?: bundleAppConfig.refreshInterval!!
                }
            )
            rc.fetchAndActivate()
                .addOnSuccessListener { _ ->
                    val config = parseConfig(rc)
                    // parseConfig fills the caches before emitting, so downstream operators such
                    // as hasFeedback already see them.
                    emitter.onSuccess(config)
                }
                .addOnFailureListener { e ->
                    Timber.e(e)
                    // The Firebase cause is only logged; subscribers get a generic exception,
                    // which fetchConfig then swallows.
                    emitter.onError(RuntimeException("Failed to fetch config"))
                }
        }
    }

    /**
     * The fallback currentConfig() is evaluated when this chain is built, not when the error
     * arrives, and fallback results are not saved again.
     */
    private fun fetchConfig(): Single<AppConfig> = Single.create<AppConfig> { emitter ->
        fetchFromRemote(emitter)
    }
        .doOnSuccess { config -> storeConfig(config) }
        .onErrorReturnItem(currentConfig())

    override fun getSignInMandatoryMessage(): String? = currentConfig().account?.mandatory?.message
    override fun getIncidentListLocationTolerance(): Int? = currentConfig().report?.incidentListLocationTolerance
    override fun getSolvedFeedbackVersion(): Int = run { requireFeedback().solved.version }
    override fun getReportRatedScreen(): AppConfig.Referral.ReferralScreen? = currentReferral()?.reportRatedScreen
    override fun getReferrerUrlPrefix(): String? = currentReferral()?.referrer?.urlPrefix
    /**
     * A stored refresh token forces false; otherwise whether any report was sent picks which mandatory flag
     * applies.
     */
    override fun isSignInMandatory(): Boolean {
        if (userRepository.hasRefreshToken()) return false
        val mandatory = currentConfig().account?.mandatory ?: return false
        // For example, with no refresh token, no report sent and newSnappers = true, the result is
        // true; existingSnappers is ignored.
        return (!userRepository.hasSentAnyReport() && mandatory.newSnappers == true) ||
              (userRepository.hasSentAnyReport() && mandatory.existingSnappers == true)
    }
    override fun getUnsolvedFeedbackVersion(): Int = run { requireFeedback().unsolved.version }
    override fun getFaqsUrl(): String = currentConfig().faqsUrl ?: bundleAppConfig.faqsUrl!!
    override fun getReferFriendsScreen(): AppConfig.Referral.ReferralScreen? = currentReferral()?.referFriendsScreen
    override fun getPinnedCerts(): List<String> = pinnedCerts
    override fun getSignInCheckIntervalSeconds(): Long = (currentConfig().signInCheckInterval ?: bundleAppConfig.signInCheckInterval!!)
    override fun getReportSentScreen(): AppConfig.Referral.ReferralScreen? = currentReferral()?.reportSentScreen
    override fun isAwardsEnabled(): Boolean =
        currentConfig().gamification?.isEnabled ?: bundleAppConfig.gamification!!.isEnabled!!
    override fun getSolvedFeedbackQuestions(): List<AppConfig.Feedback.Content.Question>? =
        cachedFeedback?.solved?.questions
    override fun getUnsolvedFeedbackQuestions(): List<AppConfig.Feedback.Content.Question>? =
        cachedFeedback?.unsolved?.questions
    override fun getReferrerMessage(): String {
        // With no cached or bundled referral, the result is an empty string.
        val referral = currentReferral() ?: return ""
        return referral.referrer?.message?.localise().orEmpty()
    }

    /**
     * If the fetch fails or parses no feedback, filter empties the stream and toSingle() turns it
     * into an error, so the Completable completes only once cachedFeedback is set.
     */
    override fun validateFeedbackConfig(): Completable {
        return if (cachedFeedback != null)
            Completable.complete()
        else
            fetchConfig()
                .filter { cfg -> hasFeedback(cfg) }
                .toSingle()
                .ignoreElement()
    }

    override fun getBasicAuthorityPrompt(): String? = currentConfig().report?.basicAuthority?.promptCopy
    /**
     * The fetch is subscribed on the IO scheduler. A failed fetch still yields the minVersion of
     * the stored or bundled config.
     */
    override fun fetchMinVersionInfo(): Single<MinVersionInfo> =
        fetchConfig().map(toMinVersionInfo).subscribeOn(Schedulers.io())
    /**
     * getSolvedFeedbackVersion and getUnsolvedFeedbackVersion throw here until a fetch has parsed
     * feedback, for example through validateFeedbackConfig().
     */
    private fun requireFeedback(): AppConfig.Feedback =
        cachedFeedback ?: throw IllegalArgumentException("feedback config is null, call validateFeedbackConfig() first")
    override fun getMaxImageDistance(): Int? = currentConfig().report?.image?.maxDistance
}
