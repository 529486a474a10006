package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Award
import com.alrevio.lib.domain.model.Bulletin
import com.alrevio.lib.domain.model.NotificationPreferences
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Calls returning Completable take no type argument and so yield no value; the others yield a typed Single.
 */
interface UserAccountRepository {
    fun deleteAddress(): Single<UserAccount>

    fun deletePhone(): Single<UserAccount>

    fun refreshAccount(refresh: Boolean): Single<UserAccount>

    /**
     * All seven fields are nullable Strings, and this interface has no partial-update
     * variant.
     */
    fun updateProfile(
        firstName: String?,
        lastName: String?,
        tel: String?,
        state: String?,
        postOfficeId: String?,
        concession: String?,
        concessionNumber: String?,
    ): Single<UserAccount>

    fun updateNotificationPreferences(prefs: NotificationPreferences): Single<UserAccount>

    fun submitReferralCode(code: String): Completable

    fun saveUserDetails(details: UserDetails, syncOnline: Boolean): Completable

    fun updatePassword(oldPassword: String, newPassword: String): Completable

    fun sendVerificationCode(resultId: String): Completable

    fun verifyEmail(emailToken: String): Completable

    fun requestPasswordReset(emailId: String): Completable

    fun signOut(): Completable

    /**
     * The id is nullable, so implementations must accept null.
     */
    fun removeRemoteId(removeRemoteId: Long?): Completable

    fun saveContact(emailToken: String, emailId: String, resultId: String): Completable

    fun fetchReferralCode(code: String): Single<String>

    fun observeBulletins(): Single<List<Bulletin>>

    fun observeAwards(isActive: Boolean): Single<List<Award>>

    fun subscribeToTopic(topic: String): Completable

    fun unsubscribeFromTopic(topic: String): Completable
}
