package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Bulletin
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.ReportMessage
import com.alrevio.lib.domain.model.UserDetails

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

interface UserPreferences {
    fun hasSeenOnboardingLaunchPrompt(): Boolean

    fun setPushNotificationPromptSeen(seen: Boolean)

    fun hasDeniedPhotoPermission(): Boolean

    /**
     * The parameter is named firstLaunch, but it sets the intro-seen flag.
     */
    fun setIntroSeen(firstLaunch: Boolean)

    fun hasSeenPushNotificationPrompt(): Boolean

    fun setTermsAccepted(termsAccepted: Boolean)

    /**
     * Read-only: this interface has no setter for it.
     */
    fun isOnboardingComplete(): Boolean

    fun getRefreshToken(): String?

    val isSignedIn: Boolean

    fun setRefreshToken(refreshToken: String?)

    /**
     * Returns Completable, while the other setters here return nothing.
     */
    fun updateUserDetails(userDetails: UserDetails): Completable

    fun isNotificationsMuted(): Boolean

    fun setNotificationsMuted(muted: Boolean)

    fun setBulletinRead(reportId: Long)

    fun setLocationPermissionDenied(denied: Boolean)

    fun isPushEnabled(): Boolean

    fun setPhotoPermissionDenied(denied: Boolean)

    fun hasDeniedCameraPermission(): Boolean

    fun setSoundEnabled(enabled: Boolean)

    fun hasRefreshToken(): Boolean

    fun setPreciseLocationPromptSeen(seen: Boolean)

    fun isVibrateEnabled(): Boolean

    fun setMarketingOptIn(marketing: Boolean)

    fun hasSeenPreciseLocationPrompt(): Boolean

    fun setReminderEnabled(enabled: Boolean)

    fun isReminderEnabled(): Boolean

    fun setAnalyticsEnabled(enabled: Boolean)

    fun setCameraPermissionDenied(denied: Boolean)

    fun setDarkModeEnabled(enabled: Boolean)

    fun isDarkModeEnabled(): Boolean

    fun setLocationEnabled(enabled: Boolean)

    fun isLocationEnabled(): Boolean

    fun setBiometricEnabled(enabled: Boolean)

    fun setSyncOnWifiOnly(enabled: Boolean)

    /**
     * Pairs with updateUserDetails above.
     */
    fun observeUserDetails(): Single<UserDetails>

    fun isAutoSyncEnabled(): Boolean
    fun isNewUser(): Boolean

    fun setTokenType(tokenType: String?)

    fun getCachedBulletins(): List<Bulletin>

    fun setCachedBulletins(value: List<Bulletin>)

    /**
     * Returns Completable, unlike the plain setters.
     */
    fun clearPreferences(): Completable
    fun setAccessToken(token: String?)
    fun saveReportMessage(reportId: Long, message: ReportMessage)

    fun setReportDraftNote(reportId: Long, note: String)

    fun setShowTips(showTips: Boolean)

    fun setSignInDate(date: Date?)

    fun setDefaultIncidentType(incidentType: IncidentType?)

    /**
     * String keys map to Long report ids.
     */
    fun getReportIdMap(): Map<String, Long>
    fun getAccessToken(): String?
    fun hasDeniedLocationPermission(): Boolean

    fun isReportSeen(reportId: Long): Boolean

    fun setLastSeenId(reportId: Long)

    fun getReportDate(reportId: Long): Date

    /**
     * Needs both the numeric id and a resId String.
     */
    fun isBulletinRead(bulletinId: Long, resId: String): Boolean

    fun isSyncPending(): Boolean
    fun isFeedbackPending(): Boolean

    fun setLastVersionSeen(version: Int)
}
