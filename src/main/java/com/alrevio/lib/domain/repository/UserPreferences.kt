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

    fun setReferralConfirmed(confirmed: Boolean)

    fun hasSeenPushNotificationPrompt(): Boolean

    fun setAppRatingSeen(seen: Boolean)

    fun isTimelineTooltipDismissed(): Boolean

    fun getRefreshToken(): String?

    val isSignedIn: Boolean

    fun setRefreshToken(refreshToken: String?)

    /**
     * Returns Completable, while the other setters here return nothing.
     */
    fun updateUserDetails(userDetails: UserDetails): Completable

    fun hasSeenAwardInstruction(): Boolean

    fun setWhatsNewSeen(seen: Boolean)

    fun setBulletinRead(reportId: Long)

    fun setLocationPermissionDenied(denied: Boolean)

    fun hasConfirmedReferral(): Boolean

    fun setPhotoPermissionDenied(denied: Boolean)

    fun hasDeniedCameraPermission(): Boolean

    fun setShowDeleteReportDialog(show: Boolean)

    fun hasRefreshToken(): Boolean

    fun setPreciseLocationPromptSeen(seen: Boolean)

    fun hasSentAnyReport(): Boolean

    fun setAwardInstructionSeen(seen: Boolean)

    fun hasSeenPreciseLocationPrompt(): Boolean

    fun setReportMapTutorialSeen(seen: Boolean)

    fun hasSeenOnboarding(): Boolean

    fun setOnboardingLaunchPromptSeen(seen: Boolean)

    fun setCameraPermissionDenied(denied: Boolean)

    fun setTimelineTooltipSeen(seen: Boolean)

    fun hasSeenWhatsNew(): Boolean

    fun setOnboardingSeen(seen: Boolean)

    fun shouldShowDeleteReportDialog(): Boolean

    fun setAnyReportSent(sent: Boolean)

    fun setTimelineTooltipDismissed(dismissed: Boolean)

    /**
     * Pairs with updateUserDetails above.
     */
    fun observeUserDetails(): Single<UserDetails>

    fun hasSeenAppRatingRecently(): Boolean
    fun hasScheduledInactivityNotification(): Boolean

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

    fun setInactivityNotificationScheduled(scheduled: Boolean)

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

    fun hasSeenTimelineTooltip(): Boolean
    fun hasSeenReportMapTutorial(): Boolean

    fun setCurrentVersionCode(versionCode: Int)
}
