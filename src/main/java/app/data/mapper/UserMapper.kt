/*
 * Converts user data between API request and response models, domain models and the stored
 * document, each function copying field by field with no other state. Outgoing profile text turns
 * blank into null, while incoming API nulls become empty text or false. In toUserAccount,
 * isEmailVerified is computed from whether a non-blank email is present rather than read from an
 * API flag, and isPasswordReset takes its value from isPasswordSet.
 */
package app.data.mapper

import app.util.splitToPair
import com.alrevio.lib.data.api.account.model.ApiUpdatePreferences
import com.alrevio.lib.data.api.account.model.ApiUpdateUserProfile
import com.alrevio.lib.data.api.account.model.ApiUserDetails
import com.alrevio.lib.data.persistence.db.model.UserDetail
import com.alrevio.lib.data.persistence.db.model.UserDetailsDocument
import com.alrevio.lib.domain.model.NotificationPreferences
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails

object UserMapper {
    /**
     * Blank first name, last name or phone are sent as null instead of empty text.
     */
    fun toApiUserProfile(userDetails: UserDetails) = ApiUpdateUserProfile(
        firstName = userDetails.firstName.ifBlank { null },
        lastName = userDetails.lastName.ifBlank { null },
        phone = userDetails.phone.ifBlank { null }
    )

    /**
     * Copies the six notification flags one to one into the nested API preferences object.
     */
    fun toApiUserPreferences(prefs: NotificationPreferences) = ApiUpdatePreferences(
        ApiUserDetails.ApiPreferences(
            isReportUpdateEmailSubscribed = prefs.isReportUpdateEmailSubscribed,
            isReportUpdateNotificationSubscribed = prefs.isReportUpdateNotificationSubscribed,
            isResearchEmailSubscribed = prefs.isResearchEmailSubscribed,
            isResearchNotificationSubscribed = prefs.isResearchNotificationSubscribed,
            isNewsEmailSubscribed = prefs.isNewsEmailSubscribed,
            isNewsNotificationSubscribed = prefs.isNewsNotificationSubscribed
        )
    )

    fun toUserDetailsDocument(userDetail: UserDetail): UserDetailsDocument {
        // The single stored name is split by splitToPair into first and last name; the two leading
        // constructor arguments are fixed at 0 and an empty string.
        val (firstName, lastName) = userDetail.name.splitToPair()
        return UserDetailsDocument(
            0L,
            "",
            firstName = firstName,
            lastName = lastName,
            tel = userDetail.telephone,
            email = userDetail.email,
            address = userDetail.address,
            suburb = userDetail.suburb,
            postcode = userDetail.postcode
        )
    }

    /**
     * Every nullable API field gets a default: text becomes empty and flags become false. Only
     * the id (remoteId) is passed through unchanged.
     */
    fun toUserAccount(user: ApiUserDetails) = UserAccount(
        userProfile = UserDetails(
            firstName = user.firstName.orEmpty(),
            lastName = user.lastName.orEmpty(),
            email = user.email.orEmpty(),
            isEmailVerified = user.email.isNullOrBlank().not(),
            phone = user.phone.orEmpty(),
            isPhoneVerified = user.isPhoneVerified ?: false,
            address = user.address.orEmpty(),
            suburb = user.suburb.orEmpty(),
            state = user.state.orEmpty(),
            postcode = user.postcode.orEmpty(),
            country = user.country.orEmpty(),
            lga = user.lga.orEmpty(),
            isAddressValidated = user.isAddressValidated ?: false,
            referralCode = user.referralCode.orEmpty(),
            remoteId = user.id,
        ),
        isPasswordReset = user.isPasswordSet ?: false,
        notificationPreferences = user.preferences?.let {
            // Arguments are positional, so they must stay in the constructor's order of the six
            // flags. A missing preferences object skips this block and the fallback below yields
            // all six as false.
            NotificationPreferences(
                it.isReportUpdateEmailSubscribed ?: false,
                it.isReportUpdateNotificationSubscribed ?: false,
                it.isResearchEmailSubscribed ?: false,
                it.isResearchNotificationSubscribed ?: false,
                it.isNewsEmailSubscribed ?: false,
                it.isNewsNotificationSubscribed ?: false
            )
        } ?: NotificationPreferences(false, false, false, false, false, false)
    )
}
