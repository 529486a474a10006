/*
 * Account contract over Rx types: the address, phone, refresh and notification calls emit a
 * UserAccount, while sign-in, sign-out, referral, award, deletion and phone verification only
 * signal completion or an error.
 */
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

    /**
     * refresh is a plain flag passed through, and the call yields one UserAccount.
     */
    fun refreshAccount(refresh: Boolean): Single<UserAccount>

    /**
     * All seven fields are nullable Strings, and this interface has no partial-update
     * variant.
     */
    fun updateAddress(
        address: String?,
        suburb: String?,
        state: String?,
        postcode: String?,
        country: String?,
        regionalGovernmentArea: String?,
        addressLineOptional: String?,
    ): Single<UserAccount>

    fun updateNotificationPreferences(prefs: NotificationPreferences): Single<UserAccount>

    fun deleteAccount(reason: String): Completable

    fun saveUserDetails(details: UserDetails, syncOnline: Boolean): Completable

    fun confirmReferral(code: String, appVersion: String): Completable

    /**
     * One of three sign-in paths, alongside signInWithRefreshToken and signInWithGoogle, and each
     * returns Completable.
     */
    fun signInWithMagicLink(sessionId: String): Completable

    fun signInWithRefreshToken(refreshToken: String): Completable

    fun sendReferral(code: String): Completable

    fun signOut(): Completable

    /**
     * awardId is nullable, so a call may carry no id.
     */
    fun markAwardViewed(awardId: Long?): Completable

    /**
     * Needs the email, token and app version; confirmReferral is the only other call here that
     * takes appVersion.
     */
    fun signInWithGoogle(email: String, token: String, appVersion: String): Completable

    /**
     * Unlike the sign-in calls, this emits a String instead of only completing.
     */
    fun createMagicLink(email: String): Single<String>

    fun observeBulletins(): Single<List<Bulletin>>

    /**
     * force is a flag passed through, and the call yields the full list of awards.
     */
    fun observeAwards(force: Boolean): Single<List<Award>>

    /**
     * updatePhone takes the number and verifyPhone takes a code, and both only signal completion.
     */
    fun updatePhone(phone: String): Completable

    fun verifyPhone(code: String): Completable
}
