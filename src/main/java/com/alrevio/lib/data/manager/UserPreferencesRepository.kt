/*
 * Keeps a user's tokens, profile and many one-off UI flags on the device, across three stores. An
 * encrypted SharedPreferences file holds the tokens, token type, sign-in date and referral state.
 * A plain SharedPreferences file holds flags and small collections stored as Gson JSON. An
 * ObjectBox box holds a single user details record, read and written at id 1. Construction
 * migrates older user details into that box before anything reads it, and setCurrentVersionCode
 * must run early in each process because the what's-new checks depend on the in-memory flag it
 * sets.
 */
package com.alrevio.lib.data.manager

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.data.db.DatabaseManager
import app.data.mapper.UserMapper
import app.di.factory.StoreHolder
import app.util.splitToPair
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alrevio.lib.data.persistence.db.model.UserDetailsDocument
import com.alrevio.lib.domain.model.Bulletin
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.ReportMessage
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.SessionManager
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.TimeUnit

class UserPreferencesRepository(
    private val appContext: Context,
    databaseManager: DatabaseManager,
    objectBox: StoreHolder,
    private val gson: Gson,
    private val customerSupportRepository: SessionManager
) : UserPreferences {

    // Tokens, sign-in date and referral state are kept in encrypted preferences.
    private val encryptedPrefs by lazy {
        // getOrCreate reuses the same Keystore alias on later runs, so values written earlier stay
        // readable; because the property is lazy, this Keystore work happens only on the first
        // token, sign-in date or referral access.
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        EncryptedSharedPreferences.create(
            "secret_prefs",
            masterKeyAlias,
            appContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Every read and write of user details in this class goes through this box and uses id 1.
     */
    private val userDetailsBox = objectBox.getStore().boxFor(UserDetailsDocument::class.java)

    /**
     * Holds every flag, prompt state and JSON-encoded collection that is not in encryptedPrefs.
     */
    private val prefs = appContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /**
     * Kept only in memory and false until setCurrentVersionCode runs, so a what's-new check made
     * before that call treats the app as not updated.
     */
    private var updatedSinceInstall = false

    init {
        // Move user details from the legacy database into ObjectBox, or split a stored full name
        if (userDetailsBox.isEmpty) {
            // The box is empty only before the first migration, so legacy details are copied at
            // most once; with nothing to migrate, an empty record with id 0 is stored and
            // ObjectBox assigns it a new id.
            databaseManager.findUserDetail()?.also { realmUserDetail ->
                userDetailsBox.put(UserMapper.toUserDetailsDocument(realmUserDetail))
                // The legacy record is removed only after the put has returned, so a failed put
                // leaves it in place for the next start.
                databaseManager.delete2(realmUserDetail)
            } ?: userDetailsBox.put(UserDetailsDocument(0))
        } else {
            // The record at id 1 is assumed to exist here; an empty box was handled in the other
            // branch.
            val userDetailsDocument = userDetailsBox.get(1)
            // A non-blank name marks a record that still keeps the whole name in one field.
            // Writing it back with name blank stops this split from running again on the next
            // start.
            if (userDetailsDocument.name.isNotBlank()) {
                val (firstName, lastName) = userDetailsDocument.name.splitToPair()
                userDetailsBox.put(userDetailsDocument.copy(firstName = firstName, lastName = lastName, name = ""))
            }
        }
    }

    /**
     * Defaults to true, so an install that never wrote this key reads as dismissed; clear writes
     * false, so after clearPreferences this returns false.
     */
    override fun isTimelineTooltipDismissed(): Boolean = prefs.getBoolean(KEY_CONNECTED_AUTHORITY_PRIVATE_API_KEY, true)

    /**
     * setOnboardingSeen always writes 2, whatever its argument, so after that call this returns
     * true.
     */
    override fun hasSeenOnboarding(): Boolean = prefs.getInt(LAST_SEEN_ONBOARDING_VERSION, 0) >= 2

    override fun setReportMapTutorialSeen(seen: Boolean) = prefs.edit().putBoolean(HAS_SEEN_REPORT_MAP_TUTORIAL, seen).apply()

    override fun getAccessToken(): String? = encryptedPrefs.getString(ACCESS_TOKEN, null)

    override fun getRefreshToken(): String? = encryptedPrefs.getString(REFRESH_TOKEN, null)

    /**
     * Only checks for null, so a stored blank token counts as signed in here, while
     * hasRefreshToken treats it as absent.
     */
    override val isSignedIn: Boolean
        get() = getRefreshToken() != null

    /**
     * A null date is stored as 0, which getSignInDate reads back as the epoch instant, Date(0).
     */
    override fun setSignInDate(date: Date?) = encryptedPrefs.edit().putLong(SIGN_IN_DATE, date?.time ?: 0).apply()

    fun getSignInDate(): Date = Date(encryptedPrefs.getLong(SIGN_IN_DATE, 0))

    /**
     * Completable is lazy, so nothing is reset until the caller subscribes. clear runs only after
     * the profile write completes, so a failed write leaves tokens and flags untouched.
     */
    override fun clearPreferences(): Completable = updateUserDetails(UserDetails()).doOnComplete { clear() }

    private fun clear() {
        setAccessToken(null)
        setRefreshToken(null)
        setTokenType(null)
        setSignInDate(null)
        setReferralConfirmed(false)
        setTimelineTooltipDismissed(false)
        setAnyReportSent(false)
        setAwardInstructionSeen(false)
        setShowDeleteReportDialog(true)
        setLocationPermissionDenied(false)
        setPushNotificationPromptSeen(false)
        setPreciseLocationPromptSeen(false)
        // Empty strings fail to parse in the JSON readers, which then fall back to empty
        // collections, so these keys read as empty afterwards.
        prefs.edit()
            .putString(INCIDENT_TYPES_HISTORY, "")
            .putString(SEEN_REPORT_STATUS_ENQUIRIES, "")
            .putStringSet(STOPPED_REPORT_STATUS_ENQUIRIES, emptySet())
            .apply()
    }

    override fun observeUserDetails(): Single<UserDetails> {
        // The record is read on each subscription, not when this method is called, so every
        // subscriber sees the stored state at that moment.
        return Single.fromCallable {
            userDetailsBox.get(1).run {
                // Null first name, last name, state, country and lga become empty strings; the
                // other fields are passed through as stored.
                UserDetails(
                    firstName = firstName ?: "",
                    lastName = lastName ?: "",
                    email = email,
                    isEmailVerified = isEmailVerified,
                    phone = tel,
                    isPhoneVerified = isPhoneVerified,
                    address = address,
                    suburb = suburb,
                    state = state ?: "",
                    postcode = postcode,
                    country = country ?: "",
                    lga = lga ?: "",
                    isAddressValidated = isAddressValidated,
                    referralCode = referralCode,
                    remoteId = remoteId
                )
            }
        }
    }

    /**
     * Parses the stored JSON into report id to millisecond timestamp; any parse error yields a new
     * empty map.
     */
    private fun getMostRecentMessages(): MutableMap<Long, Long> {
        val string = prefs.getString(REPORT_MOST_RECENT_MESSAGE, "") ?: ""
        return try {
            gson.fromJson(string, MostRecentMessageType().type)
        } catch (e: Throwable) {
            mutableMapOf()
        }
    }

    /**
     * Any parse error yields a new empty list, so a corrupt value is dropped the next time
     * setRatingPromptSeen writes.
     */
    private fun getRatingPrompts(): MutableList<Long> {
        val string = prefs.getString(SEEN_REPORT_RATING_PROMPT, "") ?: ""
        return try {
            gson.fromJson(string, RatingPromptType().type)
        } catch (e: Throwable) {
            mutableListOf()
        }
    }


    override fun setCurrentVersionCode(versionCode: Int) {
        // Only the first call after install stores a version; later calls leave it. Example: first
        // run at 40 stores 40; a later run at 42 compares 42 > 40 and sets updatedSinceInstall
        // true.
        if (!prefs.contains(FRESH_INSTALL_VERSION)) prefs.edit().putInt(FRESH_INSTALL_VERSION, versionCode).apply()
        updatedSinceInstall = versionCode > prefs.getInt(FRESH_INSTALL_VERSION, versionCode)
    }


    override fun setTokenType(tokenType: String?) = encryptedPrefs.edit().putString(TOKEN_TYPE, tokenType).apply()

    /**
     * The type's enum name is the key, so picking the same type again only updates its timestamp;
     * a null type writes nothing.
     */
    override fun addIncidentTypeToHistory(incidentType: IncidentType?) {
        if (incidentType != null) {
            val history = getIncidentTypesHistory()
            history[incidentType.name] = Date().time
            prefs.edit().putString(INCIDENT_TYPES_HISTORY, gson.toJson(history)).apply()
        }
    }

    override fun setShowDeleteReportDialog(show: Boolean) = prefs.edit().putBoolean(SHOW_REPORT_DELETE_DIALOG, show).apply()

    /**
     * Rejects blank tokens as well as null ones.
     */
    override fun hasRefreshToken(): Boolean = !getRefreshToken().isNullOrBlank()

    /**
     * True until 180 days have passed since the last app rating was recorded.
     */
    override fun hasSeenAppRatingRecently(): Boolean {
        // With no stored value the deadline is 0 plus 180 days, long past, so this returns false
        // until setAppRatingSeen runs.
        return Date().time < prefs.getLong(LAST_SEEN_APP_RATING, 0) + TimeUnit.DAYS.toMillis(180)
    }

    override fun setPreciseLocationPromptSeen(seen: Boolean) = prefs.edit().putBoolean(HAS_SEEN_PRECISE_LOCATION_PROMPT, seen).apply()

    override fun hasSentAnyReport(): Boolean = prefs.getBoolean(HAS_SENT_ANY_REPORT, false)


    override fun setLocationPermissionDenied(denied: Boolean) = prefs.edit().putBoolean(HAS_DENIED_REPORT_LOCATION_PERMISSION, denied).apply()

    override fun hasConfirmedReferral(): Boolean = encryptedPrefs.getBoolean(HAS_CONFIRMED_REFERRAL, false)

    override fun setCameraPermissionDenied(denied: Boolean) = prefs.edit().putBoolean(HAS_DENIED_REPORT_CAMERA_PERMISSION, denied).apply()

    override fun hasDeniedCameraPermission(): Boolean = prefs.getBoolean(HAS_DENIED_REPORT_CAMERA_PERMISSION, false)

    override fun setOnboardingSeen(seen: Boolean) = prefs.edit().putInt(LAST_SEEN_ONBOARDING_VERSION, 2).apply()

    override fun shouldShowDeleteReportDialog(): Boolean = prefs.getBoolean(SHOW_REPORT_DELETE_DIALOG, true)

    override fun setOnboardingLaunchPromptSeen(seen: Boolean) = prefs.edit().putBoolean(HAS_SEEN_ONBOARDING_LAUNCH_PROMPT, seen).apply()

    override fun hasSeenOnboardingLaunchPrompt(): Boolean = prefs.getBoolean(HAS_SEEN_ONBOARDING_LAUNCH_PROMPT, false)


    override fun setPushNotificationPromptSeen(seen: Boolean) = prefs.edit().putBoolean(HAS_SEEN_PUSH_NOTIFICATION_PERMISSION_PROMPT, seen).apply()

    override fun setReferralConfirmed(confirmed: Boolean) = encryptedPrefs.edit().putBoolean(HAS_CONFIRMED_REFERRAL, confirmed).apply()

    override fun setPhotoPermissionDenied(denied: Boolean) = prefs.edit().putBoolean(HAS_DENIED_REPORT_PHOTO_PERMISSION, denied).apply()

    override fun hasDeniedPhotoPermission(): Boolean = prefs.getBoolean(HAS_DENIED_REPORT_PHOTO_PERMISSION, false)

    override fun hasSeenPushNotificationPrompt(): Boolean = prefs.getBoolean(HAS_SEEN_PUSH_NOTIFICATION_PERMISSION_PROMPT, false)

    /**
     * Records the current time whatever seen is. That restarts the 180-day window read by
     * hasSeenAppRatingRecently.
     */
    override fun setAppRatingSeen(seen: Boolean) = prefs.edit().putLong(LAST_SEEN_APP_RATING, Date().time).apply()

    /**
     * && binds tighter than ||. This reads as (!updatedSinceInstall && key absent) || stored >= 7. With
     * updatedSinceInstall true and no key, the result is false until setWhatsNewSeen writes 7.
     */
    override fun hasSeenWhatsNew(): Boolean = !updatedSinceInstall && !prefs.contains(LAST_SEEN_WHATSNEW_VERSION) || prefs.getInt(LAST_SEEN_WHATSNEW_VERSION, 0) >= 7

    override fun setTimelineTooltipSeen(seen: Boolean) = prefs.edit().putBoolean(HAS_SEEN_TIMELINE_TOOLTIP, seen).apply()

    /**
     * Appends without checking, so the same id can be stored more than once; hasSeenRatingPrompt
     * only tests membership, so duplicates do not change its answer.
     */
    override fun setRatingPromptSeen(reportId: Long) {
        val ratingPrompts = getRatingPrompts()
        ratingPrompts.add(reportId)
        prefs.edit().putString(SEEN_REPORT_RATING_PROMPT, gson.toJson(ratingPrompts)).apply()
    }

    override fun hasScheduledInactivityNotification(): Boolean = prefs.getBoolean(HAS_SCHEDULED_INACTIVITY_NOTIFICATION, false)

    override fun setInactivityNotificationScheduled(scheduled: Boolean) = prefs.edit().putBoolean(HAS_SCHEDULED_INACTIVITY_NOTIFICATION, scheduled).apply()


    override fun setAnyReportSent(sent: Boolean) = prefs.edit().putBoolean(HAS_SENT_ANY_REPORT, sent).apply()

    override fun hasSeenPreciseLocationPrompt(): Boolean = prefs.getBoolean(HAS_SEEN_PRECISE_LOCATION_PROMPT, false)

    override fun setAwardInstructionSeen(seen: Boolean) = prefs.edit().putBoolean(HAS_SEEN_AWARD_INSTRUCTION, seen).apply()


    override fun hasSeenAwardInstruction(): Boolean = prefs.getBoolean(HAS_SEEN_AWARD_INSTRUCTION, false)

    /**
     * On a fresh install neither condition holds, so nothing is written and hasSeenWhatsNew stays
     * true through its first branch.
     */
    override fun setWhatsNewSeen(seen: Boolean) {
        // 7 is written only when updatedSinceInstall is set or the key already exists. That is the value
        // hasSeenWhatsNew compares against.
        if (updatedSinceInstall || prefs.contains(LAST_SEEN_WHATSNEW_VERSION)) prefs.edit().putInt(LAST_SEEN_WHATSNEW_VERSION, 7).apply()
    }

    /**
     * A report id in the stopped set counts as seen for any message; otherwise the stored message
     * must equal message exactly, so a new text for the same id reads as unseen.
     */
    override fun isStatusEnquirySeen(id: Long, message: String): Boolean = prefs.getStringSet(STOPPED_REPORT_STATUS_ENQUIRIES, emptySet()).orEmpty().contains("$id") || getStatusEnquiries().containsKey(id) && getStatusEnquiries()[id] == message

    override fun setStatusEnquiriesStopped(id: Long) {
        val stopped = prefs.getStringSet(STOPPED_REPORT_STATUS_ENQUIRIES, emptySet()).orEmpty()
        // The plus operator builds a new set instead of changing the one getStringSet returned,
        // which SharedPreferences may hand back as its own instance. Ids are stored as decimal
        // strings.
        prefs.edit().putStringSet(STOPPED_REPORT_STATUS_ENQUIRIES, stopped + "$id").apply()
    }

    override fun getMostRecentMessageDate(reportId: Long): Date {
        // Reports with no saved message fall back to the sign-in date, which is Date(0) when none
        // was stored.
        return getMostRecentMessages()[reportId]?.let { Date(it) } ?: getSignInDate()
    }

    /**
     * Keeps one message per report id; a later call for the same id replaces the earlier message.
     */
    override fun setStatusEnquirySeen(id: Long, message: String) {
        val lastMessages = getStatusEnquiries()
        lastMessages[id] = message
        prefs.edit().putString(SEEN_REPORT_STATUS_ENQUIRIES, gson.toJson(lastMessages)).apply()
    }

    override fun setRefreshToken(refreshToken: String?) = encryptedPrefs.edit().putString(REFRESH_TOKEN, refreshToken).apply()

    override fun setAccessToken(token: String?) = encryptedPrefs.edit().putString(ACCESS_TOKEN, token).apply()

    override fun setTimelineTooltipDismissed(dismissed: Boolean) = prefs.edit().putBoolean(KEY_CONNECTED_AUTHORITY_PRIVATE_API_KEY, dismissed).apply()

    override fun setIncludeUserDetails(include: Boolean) = prefs.edit().putBoolean(INCLUDE_USER_DETAILS, include).apply()

    override fun hasSeenTimelineTooltip(): Boolean = prefs.getBoolean(HAS_SEEN_TIMELINE_TOOLTIP, false)

    override fun hasSeenReportMapTutorial(): Boolean = prefs.getBoolean(HAS_SEEN_REPORT_MAP_TUTORIAL, false)

    override fun hasDeniedLocationPermission(): Boolean = prefs.getBoolean(HAS_DENIED_REPORT_LOCATION_PERMISSION, false)

    /**
     * setCurrentUser runs before the put, so if it throws, the local record is left unchanged. The
     * record is overwritten whole at id 1, with name blank so the split in init does not run
     * again.
     */
    override fun updateUserDetails(userDetails: UserDetails): Completable {
        return Completable.fromAction {
            customerSupportRepository.setCurrentUser(userDetails)
            userDetailsBox.put(UserDetailsDocument(
                id = 1,
                name = "",
                firstName = userDetails.firstName,
                lastName = userDetails.lastName,
                tel = userDetails.phone,
                isPhoneVerified = userDetails.isPhoneVerified,
                email = userDetails.email,
                isEmailVerified = userDetails.isEmailVerified,
                address = userDetails.address,
                suburb = userDetails.suburb,
                state = userDetails.state,
                postcode = userDetails.postcode,
                country = userDetails.country,
                lga = userDetails.lga,
                isAddressValidated = userDetails.isAddressValidated,
                referralCode = userDetails.referralCode,
                remoteId = userDetails.remoteId
            ))
        }
    }

    /**
     * Replaces the whole cached list each time; getCachedBulletins returns an empty list when the
     * stored value does not parse.
     */
    override fun setCachedBulletins(bulletins: List<Bulletin>) {
        prefs.edit().putString(BULLETIN, gson.toJson(bulletins)).apply()
    }

    override fun getCachedBulletins(): List<Bulletin> {
        val string = prefs.getString(BULLETIN, "") ?: ""
        return try {
            gson.fromJson(string, BulletinListType().type)
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * Only the message's createdAt time is kept per report, and a later save overwrites it even
     * when the new time is older.
     */
    override fun saveReportMessage(reportId: Long, message: ReportMessage) {
        val lastMessages = getMostRecentMessages()
        lastMessages[reportId] = message.createdAt.time
        prefs.edit().putString(REPORT_MOST_RECENT_MESSAGE, gson.toJson(lastMessages)).apply()
    }

    override fun hasSeenRatingPrompt(reportId: Long): Boolean {
        return getRatingPrompts().contains(reportId)
    }

    /**
     * Public counterpart of the private readers: the map it returns is a fresh copy, so changes
     * reach storage only after being written back, as addIncidentTypeToHistory does.
     */
    override fun getIncidentTypesHistory(): MutableMap<String, Long> {
        val string = prefs.getString(INCIDENT_TYPES_HISTORY, "") ?: ""
        return try {
            gson.fromJson(string, IncidentHistoryType().type)
        } catch (e: Throwable) {
            mutableMapOf()
        }
    }

    private fun getStatusEnquiries(): MutableMap<Long, String> {
        val string = prefs.getString(SEEN_REPORT_STATUS_ENQUIRIES, "") ?: ""
        return try {
            gson.fromJson(string, StatusEnquiryType().type)
        } catch (e: Throwable) {
            mutableMapOf()
        }
    }


    /**
     * These subclasses capture the full generic type at runtime, which Gson needs to build Long
     * keys and Bulletin elements rather than its default types.
     */
    private class MostRecentMessageType : TypeToken<Map<Long, Long>>()

    private class RatingPromptType : TypeToken<List<Long>>()

    private class IncidentHistoryType : TypeToken<Map<String, Long>>()

    private class BulletinListType : TypeToken<List<Bulletin>>()

    private class StatusEnquiryType : TypeToken<Map<Long, String>>()

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread.
     */
    companion object {
        private const val ACCESS_TOKEN = "access_token"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val BULLETIN = "bulletin"
        private const val KEY_CONNECTED_AUTHORITY_PRIVATE_API_KEY = "KEY_CONNECTED_AUTHORITY_PRIVATE_API_KEY"
        private const val LAST_SEEN_ONBOARDING_VERSION = "last_seen_onboarding_version"
        private const val HAS_SEEN_ONBOARDING_LAUNCH_PROMPT = "has_seen_onboarding_launch_prompt"
        private const val HAS_SEEN_PUSH_NOTIFICATION_PERMISSION_PROMPT = "has_seen_push_notification_permission_prompt"
        private const val HAS_SENT_ANY_REPORT = "has_sent_any_report"
        private const val HAS_SCHEDULED_INACTIVITY_NOTIFICATION = "has_scheduled_inactivity_notification"
        /* A Set<String> of report ids whose status enquiries are stopped. */
        private const val STOPPED_REPORT_STATUS_ENQUIRIES = "stopped_report_status_enquiries"
        /* A JSON list of report ids which have already seen a rating prompt. */
        private const val SEEN_REPORT_RATING_PROMPT = "seen_report_rating_prompt"
        private const val INCIDENT_TYPES_HISTORY = "incident_types_history"
        /*  A JSON map of report id to the createdAt time of the most recent message. */
        private const val REPORT_MOST_RECENT_MESSAGE = "report_most_recent_message"
        /*  A JSON map of report id to the status enquiry message already seen. */
        private const val SEEN_REPORT_STATUS_ENQUIRIES = "seen_report_status_enquiries"
        private const val HAS_SEEN_REPORT_MAP_TUTORIAL = "has_seen_report_map_tutorial"
        private const val SIGN_IN_DATE = "sign_in_date"
        private const val HAS_DENIED_REPORT_CAMERA_PERMISSION = "has_denied_report_camera_permission"
        private const val HAS_DENIED_REPORT_PHOTO_PERMISSION = "has_denied_report_photo_permission"
        private const val HAS_DENIED_REPORT_LOCATION_PERMISSION = "has_denied_report_location_permission"
        private const val HAS_CONFIRMED_REFERRAL = "has_confirmed_referral"
        private const val TOKEN_TYPE = "token_type"
        /* A boolean indicating the user has seen the timeline tooltip. */
        private const val HAS_SEEN_TIMELINE_TOOLTIP = "has_seen_timeline_tooltip"
        /* A boolean indicating the user has seen the award instruction. */
        private const val HAS_SEEN_AWARD_INSTRUCTION = "has_seen_award_instruction"

        private const val HAS_SEEN_PRECISE_LOCATION_PROMPT = "has_seen_precise_location_prompt"

        /* The last what's new version the user has seen. */
        private const val LAST_SEEN_WHATSNEW_VERSION = "last_seen_whatsnew_version"

        private const val FRESH_INSTALL_VERSION = "fresh_install_version"

        private const val LAST_SEEN_APP_RATING = "last_seen_app_rating"

        private const val SHOW_REPORT_DELETE_DIALOG = "show_report_delete_dialog"

        private const val INCLUDE_USER_DETAILS = "include_user_details"
    }

}
