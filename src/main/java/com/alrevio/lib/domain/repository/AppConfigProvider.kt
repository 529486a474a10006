/*
 * Read-only access to app configuration: the getters return synchronously, and several are
 * nullable and need an absent-value path, while validateFeedbackConfig and fetchMinVersionInfo
 * return Rx types whose outcome arrives later.
 */
package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.AppConfig
import com.alrevio.lib.domain.model.MinVersionInfo

import io.reactivex.Completable
import io.reactivex.Single

interface AppConfigProvider {
    fun getFaqsUrl(): String
    fun getReferrerMessage(): String
    fun getSolvedFeedbackVersion(): Int
    fun getUnsolvedFeedbackVersion(): Int
    /**
     * Nullable, unlike getSolvedFeedbackVersion and getUnsolvedFeedbackVersion, so callers need a
     * path for an absent value.
     */
    fun getIncidentListLocationTolerance(): Int?
    fun isSignInMandatory(): Boolean
    /**
     * Nullable like getIncidentListLocationTolerance, so callers must handle an absent distance.
     */
    fun getMaxImageDistance(): Int?
    fun getSignInMandatoryMessage(): String?
    fun isAwardsEnabled(): Boolean
    fun getReportRatedScreen(): AppConfig.Referral.ReferralScreen?
    fun getReferrerUrlPrefix(): String?
    fun getBasicAuthorityPrompt(): String?
    fun getSolvedFeedbackQuestions(): List<AppConfig.Feedback.Content.Question>?
    fun getPinnedCerts(): List<String>
    fun getReportSentScreen(): AppConfig.Referral.ReferralScreen?
    fun getReferFriendsScreen(): AppConfig.Referral.ReferralScreen?
    fun getUnsolvedFeedbackQuestions(): List<AppConfig.Feedback.Content.Question>?
    fun getSignInCheckIntervalSeconds(): Long

    /**
     * Completable, so it signals only success or an error, with no value.
     */
    fun validateFeedbackConfig(): Completable

    /**
     * Emits one MinVersionInfo or an error.
     */
    fun fetchMinVersionInfo(): Single<MinVersionInfo>
}
