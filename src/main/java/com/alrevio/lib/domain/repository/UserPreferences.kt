/*
 * Contract for stored per-user flags, tokens and caches: most entries pair a Boolean getter with a
 * setter, per-report entries are keyed by report id, and user details, tokens and bulletins are
 * read and written whole. Only updateUserDetails, clearPreferences and observeUserDetails use Rx
 * types; every other member is synchronous.
 */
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

    /**
     * Nullable on both read and write, so setRefreshToken accepts null.
     */
    fun getRefreshToken(): String?

    val isSignedIn: Boolean

    fun setRefreshToken(refreshToken: String?)

    /**
     * Returns Completable, while the other setters here return nothing.
     */
    fun updateUserDetails(userDetails: UserDetails): Completable

    fun hasSeenAwardInstruction(): Boolean

    fun setWhatsNewSeen(seen: Boolean)

    /**
     * Keyed by report id alone, while setStatusEnquirySeen and isStatusEnquirySeen also take the
     * message.
     */
    fun setStatusEnquiriesStopped(reportId: Long)

    fun setLocationPermissionDenied(denied: Boolean)

    fun hasConfirmedReferral(): Boolean

    fun setPhotoPermissionDenied(denied: Boolean)

    fun hasDeniedCameraPermission(): Boolean

    fun setShowDeleteReportDialog(show: Boolean)

    /**
     * Gives a Boolean answer beside the nullable getRefreshToken.
     */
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

    fun setIncludeUserDetails(include: Boolean)

    fun observeUserDetails(): Single<UserDetails>

    /**
     * Setting this flag needs only a Boolean through setAppRatingSeen; the interface takes no time
     * value.
     */
    fun hasSeenAppRatingRecently(): Boolean
    fun hasScheduledInactivityNotification(): Boolean

    /**
     * A nullable String, like the access and refresh tokens.
     */
    fun setTokenType(tokenType: String?)

    /**
     * Bulletins are read and written as a whole list.
     */
    fun getCachedBulletins(): List<Bulletin>

    fun setCachedBulletins(value: List<Bulletin>)

    /**
     * Returns Completable, unlike the plain setters.
     */
    fun clearPreferences(): Completable
    /**
     * Nullable both ways, like the refresh token.
     */
    fun setAccessToken(token: String?)
    /**
     * Stores one ReportMessage per call under a report id.
     */
    fun saveReportMessage(reportId: Long, message: ReportMessage)

    fun setStatusEnquirySeen(reportId: Long, message: String)

    fun setInactivityNotificationScheduled(scheduled: Boolean)

    /**
     * A null date is accepted.
     */
    fun setSignInDate(date: Date?)

    /**
     * Takes a nullable incident type.
     */
    fun addIncidentTypeToHistory(incidentType: IncidentType?)

    /**
     * Incident type names map to the time each was last used.
     */
    fun getIncidentTypesHistory(): Map<String, Long>
    /**
     * Nullable, so callers need a path for when no access token is held.
     */
    fun getAccessToken(): String?
    fun hasDeniedLocationPermission(): Boolean

    /**
     * This per-report flag is marked through setRatingPromptSeen, which takes only the id and so
     * can mark the prompt seen but never unmark it.
     */
    fun hasSeenRatingPrompt(reportId: Long): Boolean

    fun setRatingPromptSeen(reportId: Long)

    /**
     * Returns a non-null Date for any report id.
     */
    fun getMostRecentMessageDate(reportId: Long): Date

    /**
     * Needs both the report id and the enquiry message.
     */
    fun isStatusEnquirySeen(reportId: Long, message: String): Boolean

    /**
     * Pairs with setTimelineTooltipSeen, which stays separate from the dismissed flag.
     */
    fun hasSeenTimelineTooltip(): Boolean
    fun hasSeenReportMapTutorial(): Boolean

    /**
     * Takes an Int version code, and the interface has no matching getter.
     */
    fun setCurrentVersionCode(versionCode: Int)
}
