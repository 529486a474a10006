package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Bulletin
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.ReportMessage
import com.alrevio.lib.domain.model.UserDetails

import f.a.p

import java.util.Date

interface UserPreferences {
    fun isFirstLaunch(): Boolean

    fun setFirstLaunch(firstLaunch: Boolean)

    fun hasSeenIntro(): Boolean

    /**
     * The parameter is named firstLaunch, but it sets the intro-seen flag.
     */
    fun setIntroSeen(firstLaunch: Boolean)

    fun isTermsAccepted(): Boolean

    fun setTermsAccepted(termsAccepted: Boolean)

    /**
     * Read-only: this interface has no setter for it.
     */
    val isOnboardingComplete: Boolean

    fun getUsername(): String

    fun setUsername(string: String)

    /**
     * Returns f.a.a, while the other setters here return nothing.
     */
    fun updateUserDetails(userDetails: UserDetails): f.a.a

    val isNotificationsMuted: Boolean

    fun setNotificationsMuted(muted: Boolean)

    fun setLastReportId(reportId: Long)

    fun setPushEnabled(enabled: Boolean)

    val isPushEnabled: Boolean

    fun setEmailEnabled(enabled: Boolean)

    val isEmailEnabled: Boolean

    fun setSoundEnabled(enabled: Boolean)

    val isSoundEnabled: Boolean

    fun setVibrateEnabled(enabled: Boolean)

    val isVibrateEnabled: Boolean

    fun setMarketingOptIn(marketing: Boolean)

    val isMarketingOptIn: Boolean

    fun setReminderEnabled(enabled: Boolean)

    val isReminderEnabled: Boolean

    /**
     * Analytics, SMS and biometric have setters only. No matching read property is declared.
     */
    fun setAnalyticsEnabled(enabled: Boolean)

    fun setSmsEnabled(enabled: Boolean)

    fun setDarkModeEnabled(enabled: Boolean)

    val isDarkModeEnabled: Boolean

    fun setLocationEnabled(enabled: Boolean)

    val isLocationEnabled: Boolean

    fun setBiometricEnabled(enabled: Boolean)

    fun setAutoSyncEnabled(enabled: Boolean)

    /**
     * Pairs with updateUserDetails above.
     */
    fun observeUserDetails(): p<UserDetails>

    val isAutoSyncEnabled: Boolean
    val isNewUser: Boolean

    fun setPreferredAddress(value: String)

    fun getCachedBulletins(): List<Bulletin>

    fun setCachedBulletins(value: List<Bulletin>)

    /**
     * Returns f.a.a, unlike the plain setters.
     */
    fun clearPreferences(): f.a.a
    fun setDeviceToken(token: String)
    fun saveReportMessage(reportId: Long, message: ReportMessage)

    fun setReportDraftNote(reportId: Long, note: String)

    fun setShowTips(showTips: Boolean)

    fun setLastSyncDate(date: Date)

    fun setDefaultIncidentType(incidentType: IncidentType)

    /**
     * String keys map to Long report ids.
     */
    val reportIdMap: Map<String, Long>
    val lastSyncToken: String
    val isLocationSharing: Boolean

    fun isReportSeen(reportId: Long): Boolean

    fun setLastSeenId(reportId: Long)

    fun getReportDate(reportId: Long): Date

    /**
     * Needs both the numeric id and a resId String.
     */
    fun isBulletinRead(bulletinId: Long, resId: String): Boolean

    val isSyncPending: Boolean
    val isFeedbackPending: Boolean

    fun setLastVersionSeen(version: Int)
}
