package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.AppConfig
import com.alrevio.lib.domain.model.MinVersionInfo

import f.a.p

interface AppConfigProvider {
    val snsRegion: String
    val snsGroupId: String
    val maxAttachments: Int
    val maxReportAge: Int
    /**
     * Nullable, unlike maxAttachments and maxReportAge, so callers need a path for an absent
     * value.
     */
    val minVersion: Int?
    val autoRefresh: Boolean
    /**
     * Also nullable, and no default is given here.
     */
    val reopenDays: Int?
    val appName: String
    val isMaintenanceMode: Boolean
    /**
     * There are three separate referral screen values, so callers must pick the one that applies.
     */
    val defaultReferralScreen: AppConfig.Referral.ReferralScreen
    val supportEmail: String
    val feedbackUrl: String
    val feedbackQuestions: List<AppConfig.Feedback.Content.Question>
    val enabledFeatures: List<String>
    val referralScreenFallback: AppConfig.Referral.ReferralScreen
    val referralScreenV2: AppConfig.Referral.ReferralScreen
    val feedbackQuestionsOverride: List<AppConfig.Feedback.Content.Question>
    val cacheDurationMillis: Long

    fun refreshConfig(): f.a.a

    fun fetchMinVersionInfo(): p<MinVersionInfo>
}
