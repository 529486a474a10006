package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Award
import com.alrevio.lib.domain.model.Bulletin
import com.alrevio.lib.domain.model.NotificationPreferences
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails

import f.a.p

/**
 * Calls returning f.a.a take no type argument and so yield no value; the others yield a typed p.
 */
interface UserAccountRepository {
    fun observeAccount(): p<UserAccount>

    fun observeAccountChanges(): p<UserAccount>

    fun refreshAccount(refresh: Boolean): p<UserAccount>

    /**
     * All seven fields are required non-null Strings, and this interface has no partial-update
     * variant.
     */
    fun updateProfile(
        firstName: String,
        lastName: String,
        tel: String,
        state: String,
        postOfficeId: String,
        concession: String,
        concessionNumber: String,
    ): p<UserAccount>

    fun updateNotificationPreferences(prefs: NotificationPreferences): p<UserAccount>

    fun submitReferralCode(code: String): f.a.a

    fun saveUserDetails(details: UserDetails, syncOnline: Boolean): f.a.a

    fun updatePassword(oldPassword: String, newPassword: String): f.a.a

    fun sendVerificationCode(resultId: String): f.a.a

    fun verifyEmail(emailToken: String): f.a.a

    fun requestPasswordReset(emailId: String): f.a.a

    fun signOut(): f.a.a

    /**
     * The id is nullable, so implementations must accept null.
     */
    fun removeRemoteId(removeRemoteId: Long?): f.a.a

    fun saveContact(emailToken: String, emailId: String, resultId: String): f.a.a

    fun fetchReferralCode(code: String): p<String>

    fun observeBulletins(): p<List<Bulletin>>

    fun observeAwards(isActive: Boolean): p<List<Award>>

    fun subscribeToTopic(topic: String): f.a.a

    fun unsubscribeFromTopic(topic: String): f.a.a
}
