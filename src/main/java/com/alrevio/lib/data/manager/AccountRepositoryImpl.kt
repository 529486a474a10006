/*
 * Implements the account repository by wrapping each AccountApi call in ApiCaller.execute inside
 * an RxJava fromCallable, so the request runs at subscription time, mostly on the io scheduler,
 * and turning responses into domain models through the mappers. Responses that carry user details
 * pass through mapUserAccount, which keeps the latest UserAccount in memory; awards are cached
 * separately, and signOut resets both caches. The three sign-in methods all end in completeSignIn,
 * which stores tokens in UserPreferences, reloads the profile, merges it with stored details and
 * saves the result. Server errors whose cause message parses into an ApiAccountResponse with a
 * known code become specific exceptions.
 */
package com.alrevio.lib.data.manager

import android.os.Build
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.alrevio.lib.data.api.ApiCaller
import com.alrevio.lib.data.api.account.AccountApi
import com.alrevio.lib.data.api.account.model.ApiAccountResponse
import com.alrevio.lib.data.api.account.model.ApiAwardViewedRequest
import com.alrevio.lib.data.api.account.model.ApiCreateMagicLinkRequest
import com.alrevio.lib.data.api.account.model.ApiDeleteAccount
import com.alrevio.lib.data.api.account.model.ApiReferralConfirmRequest
import com.alrevio.lib.data.api.account.model.ApiReferralSentRequest
import com.alrevio.lib.data.api.account.model.ApiSignInGoogleRequest
import com.alrevio.lib.data.api.account.model.ApiSignInResponse
import com.alrevio.lib.data.api.account.model.ApiUpdateAddressRequest
import com.alrevio.lib.data.api.account.model.ApiUpdatePhoneRequest
import com.alrevio.lib.data.api.account.model.ApiUserDetails
import com.alrevio.lib.data.api.account.model.ApiVerifyPhoneRequest
import com.alrevio.lib.data.api.report.model.ApiDeviceDetails
import com.alrevio.lib.domain.exception.NotFoundException
import com.alrevio.lib.domain.exception.ServerErrorException
import com.alrevio.lib.domain.model.Award
import com.alrevio.lib.domain.model.Bulletin
import com.alrevio.lib.domain.model.NotificationPreferences
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.ClockSource
import com.alrevio.lib.domain.repository.SessionManager
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import app.data.mapper.AwardMapper
import app.data.mapper.BulletinMapper
import app.data.mapper.UserMapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

internal class AccountRepositoryImpl(
    private val accountApi: AccountApi,
    private val userRepository: UserPreferences,
    private val notificationRepository: ClockSource,
    private val configRepository: AppConfigProvider,
    private val customerSupportRepository: SessionManager,
) : UserAccountRepository {

    /**
     * Latest account produced by mapUserAccount; refreshAccount(false) returns it without a
     * request, and signOut sets it back to null.
     */
    private var cachedAccount: UserAccount? = null
    /**
     * Filtered award list from the last observeAwards fetch; markAwardViewed flips viewed flags on
     * its elements in place, and signOut clears it.
     */
    private var cachedAwards: List<Award>? = null

    /**
     * The server replies with the updated user details, so the result is mapped and also replaces
     * cachedAccount.
     */
    override fun deleteAddress(): Single<UserAccount> {
        return Single.fromCallable {
            ApiCaller.execute(accountApi.deleteAddress())
        }.mapUserAccount()
            .subscribeOn(Schedulers.io())
    }

    override fun deletePhone(): Single<UserAccount> {
        return Single.fromCallable {
            ApiCaller.execute(accountApi.deletePhone())
        }.mapUserAccount()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Bulletins are never cached: each subscription makes a request and converts every item with
     * BulletinMapper.
     */
    override fun observeBulletins(): Single<List<Bulletin>> {
        return Single.fromCallable {
            ApiCaller.execute(accountApi.getBulletins())
                .map { item -> with(BulletinMapper) { item.toBulletin() } }
        }.subscribeOn(Schedulers.io())
    }

    override fun refreshAccount(force: Boolean): Single<UserAccount> {
        // The cache is checked when the method is called, not on subscription, so a Single built
        // before the cache fills still makes a request when subscribed.
        cachedAccount?.takeIf { force.not() }?.let { return Single.just(it) }

        return Single.fromCallable {
            // The Firebase install id is sent with the profile request; the io scheduler for this
            // callable comes from the subscribeOn inside mapUserAccount.
            val remoteId = FirebaseInstanceId.getInstance().id
            ApiCaller.execute(accountApi.getProfile(remoteId))
        }.doOnSuccess { userDetails ->
            // The server has no push token for this device yet
            if (userDetails.deviceToken.isNullOrBlank()) {
                // Runs asynchronously through a Firebase task listener and does not delay or fail
                // this Single.
                registerFcmToken()
            }
        }.mapUserAccount()
    }

    override fun updateAddress(
        address: String?,
        suburb: String?,
        state: String?,
        postcode: String?,
        country: String?,
        regionalGovernmentArea: String?,
        addressLineOptional: String?,
    ): Single<UserAccount> {

        // Null fields become empty strings, except addressLineOptional, which is passed as given;
        // for example a null suburb is sent as "" while a null optional line stays null.
        val request = ApiUpdateAddressRequest(
            address.orEmpty(),
            suburb.orEmpty(),
            state.orEmpty(),
            postcode.orEmpty(),
            country.orEmpty(),
            regionalGovernmentArea.orEmpty(),
            addressLineOptional,
        )
        return Single.fromCallable {
            ApiCaller.execute(accountApi.updateAddress(request))
        }.mapUserAccount()
            .subscribeOn(Schedulers.io())
    }

    override fun signInWithGoogle(email: String, token: String, appVersion: String): Completable {
        // Built when the method is called, on the caller's thread, not inside the callable;
        // SDK_INT is sent as text, so API level 33 becomes "33".
        val deviceDetails = ApiSignInGoogleRequest.DeviceDetails(
            manufacturer = Build.MANUFACTURER,
            installId = FirebaseInstanceId.getInstance().id,
            deviceModel = Build.MODEL,
            osName = "Android",
            osVersion = Build.VERSION.SDK_INT.toString(),
            appVersion = appVersion,
        )

        return Single.fromCallable {
            ApiCaller.execute(accountApi.signInWithGoogle(ApiSignInGoogleRequest(token, deviceDetails)))
        }.completeSignIn(true)
    }

    override fun signInWithRefreshToken(refreshToken: String): Completable {
        return Single.fromCallable {
            // Unlike the Google path, the device map is read inside the callable, and
            // completeSignIn is called with its default false, so no FCM registration is forced
            // here.
            val deviceDetails = getDeviceInfo()
            ApiCaller.execute(accountApi.signIn(
                AccountApi.GrantType.REFRESH_TOKEN,
                refreshToken = refreshToken,
                fields = deviceDetails,
            ))
        }.completeSignIn()
    }

    override fun createMagicLink(email: String): Single<String> {
        return Single.fromCallable {
            ApiCaller.execute(accountApi.createMagicLink(ApiCreateMagicLinkRequest(email)))
        }.map { sessionResponse -> sessionResponse.sessionId }
            .onErrorResumeNext { error ->
                try {
                    // When the error isn't a ServerErrorException or its cause message doesn't
                    // parse into a code, the exception is caught below and the original error
                    // passes on unchanged.
                    val errorCode = Gson().fromJson((error as? ServerErrorException)?.cause?.message, ApiAccountResponse::class.java)
                    // The comparison ignores case, so "sss-104" also maps to
                    // TooManyAttemptException.
                    if (errorCode.code.equals("SSS-104", true)) Single.error(TooManyAttemptException())
                    else Single.error(error)
                } catch (src: Exception) {
                    Single.error(error)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun sendReferral(code: String): Completable {
        return Single.fromCallable {
            ApiCaller.execute(accountApi.sendReferral(ApiReferralSentRequest(code)))
        }.ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    override fun signInWithMagicLink(sessionId: String): Completable {
        // Polls the session until it yields a sign-in response; only a missing session ends with an error
        return Observable.interval(0, configRepository.getSignInCheckIntervalSeconds(), TimeUnit.SECONDS)
            .flatMap {
                // Ticks come from interval, which emits at once and then every configured number
                // of seconds; flatMap does not wait for a previous request, so slow calls can
                // overlap, and firstOrError stops the timer after the first successful response.
                Observable.fromCallable { ApiCaller.execute(accountApi.getMagicLinkSession(sessionId)) }
                    .onErrorResumeNext(Function { error ->
                        if (error is NotFoundException) Observable.error(error)
                        else Observable.empty()
                    })
            }
            .firstOrError()
            .completeSignIn(true)
    }

    override fun saveUserDetails(userDetails: UserDetails, updateAddress: Boolean): Completable {
        return Single.fromCallable {
            // The profile update always runs first; its response is mapped only in the else
            // branch, because updateAddress maps and caches its own response.
            ApiCaller.execute(accountApi.updateProfile(UserMapper.toApiUserProfile(userDetails)))
        }.flatMap { apiUserDetails ->
            if (updateAddress) {
                // The domain lga value is sent as the regional government area, and the optional
                // address line is always null from this path.
                updateAddress(
                    userDetails.address,
                    userDetails.suburb,
                    userDetails.state,
                    userDetails.postcode,
                    userDetails.country,
                    userDetails.lga,
                    null,
                )
            } else {
                // Mapping here updates cachedAccount even though ignoreElement then discards the
                // account.
                Single.just(apiUserDetails).mapUserAccount()
            }
        }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    override fun markAwardViewed(id: Long?): Completable {
        // A null id completes at once without any request.
        return id?.let { awardId ->
            Completable.fromCallable { ApiCaller.execute(accountApi.markAchievementViewed(ApiAwardViewedRequest(awardId))) }
                .doOnComplete {
                    // Changing the cached award in place lets a later observeAwards(false) show it
                    // as viewed without fetching again.
                    cachedAwards?.find { it.id == awardId }?.viewed = true
                }
                .subscribeOn(Schedulers.io())
        } ?: Completable.complete()
    }

    override fun deleteAccount(reason: String): Completable {
        // No in-memory cache is reset here; only signOut clears cachedAccount and cachedAwards.
        return Completable.fromCallable { ApiCaller.execute(accountApi.deleteAccount(ApiDeleteAccount(reason))) }
            .subscribeOn(Schedulers.io())
    }

    override fun updateNotificationPreferences(notificationPreferences: NotificationPreferences): Single<UserAccount> {
        return Single.fromCallable {
            // Returns the updated account, which mapUserAccount also stores in cachedAccount.
            ApiCaller.execute(accountApi.updatePreferences(UserMapper.toApiUserPreferences(notificationPreferences)))
        }.subscribeOn(Schedulers.io())
            .mapUserAccount()
    }

    override fun updatePhone(phone: String): Completable {
        // The response is discarded without mapping, so cachedAccount is not changed by a phone
        // update.
        return Completable.fromCallable { ApiCaller.execute(accountApi.updatePhone(ApiUpdatePhoneRequest("Android", phone))) }
            .onErrorResumeNext { error ->
                try {
                    val errorCode = Gson().fromJson((error as? ServerErrorException)?.cause?.message, ApiAccountResponse::class.java)
                    // Same mapping as createMagicLink: SSS-104 becomes TooManyAttemptException.
                    if (errorCode.code.equals("SSS-104", true)) Completable.error(TooManyAttemptException())
                    else Completable.error(error)
                } catch (src: Exception) {
                    Completable.error(error)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun observeAwards(force: Boolean): Single<List<Award>> {
        cachedAwards?.takeIf { force.not() }?.let {
            // Cache check happens when the method is called, the same as in refreshAccount.
            return Single.just(it)
        } ?: run {
            return Single.fromCallable {
                ApiCaller.execute(accountApi.getAchievements())
            }
                .map { AwardMapper.toAwards(it).filter { it.name.isNullOrBlank().not() && it.category?.name.isNullOrBlank().not() } }
                .doOnSuccess { cachedAwards = it }
                .subscribeOn(Schedulers.io())
        }
    }

    override fun verifyPhone(code: String): Completable {
        // A successful verification refreshes cachedAccount through mapUserAccount before the
        // account is discarded.
        return Single.fromCallable { ApiCaller.execute(accountApi.verifyPhone(ApiVerifyPhoneRequest(code))) }
            .mapUserAccount()
            .ignoreElement()
            .onErrorResumeNext { error ->
                try {
                    val errorCode = Gson().fromJson((error as? ServerErrorException)?.cause?.message, ApiAccountResponse::class.java)
                    // SSS-105 maps to InvalidPhoneVerificationCodeException and SSS-106 to
                    // ExpiredPhoneVerificationCodeException, both matched without regard to case;
                    // any other code keeps the original error.
                    when {
                        errorCode.code.equals("SSS-105", true) -> Completable.error(InvalidPhoneVerificationCodeException())
                        errorCode.code.equals("SSS-106", true) -> Completable.error(ExpiredPhoneVerificationCodeException())
                        else -> Completable.error(error)
                    }
                } catch (e: Exception) {
                    Completable.error(error)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun confirmReferral(code: String, appVersion: String): Completable {
        // Read eagerly on the calling thread when the Completable is built, not on the io
        // scheduler.
        val deviceInstallId = FirebaseInstanceId.getInstance().id
        val deviceDetails = ApiDeviceDetails(deviceInstallId, appVersion)
        return Single.fromCallable { ApiCaller.execute(accountApi.confirmReferral(ApiReferralConfirmRequest(code, deviceDetails))) }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    override fun signOut(): Completable {
        // Local state is cleared even when the server call fails
        return Single.fromCallable { ApiCaller.execute(accountApi.signOut()) }
            .ignoreElement()
            .onErrorComplete()
            .doOnComplete {
                // Only the two in-memory caches are reset here; this method does not touch the
                // tokens that completeSignIn wrote to userRepository.
                cachedAccount = null
                cachedAwards = null
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Sent as the fields argument of the refresh-token sign-in.
     */
    private fun getDeviceInfo() = mapOf(
        "os_name" to "Android",
        "device_brand" to Build.MANUFACTURER,
        "device_model" to Build.MODEL,
        "install_id" to FirebaseInstanceId.getInstance().id,
    )

    private fun registerFcmToken() {
        // The listener runs when the Firebase task finishes, outside any Rx chain; it can be
        // triggered both by completeSignIn and by the blank-token check in refreshAccount.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A failed token lookup is only printed; nothing is retried or reported to
                // subscribers.
                task.exception?.printStackTrace()
                return@addOnCompleteListener
            }

            val instanceId = task.result
            instanceId?.token?.let { token -> notificationRepository.registerToken(token) }
        }
    }

    /**
     * Every path that yields user details passes through here, which keeps cachedAccount matching
     * the last successful response.
     */
    private fun Single<ApiUserDetails>.mapUserAccount(): Single<UserAccount> {
        return map { userDetails -> UserMapper.toUserAccount(userDetails) }
            .doOnSuccess { this@AccountRepositoryImpl.cachedAccount = it }
            .subscribeOn(Schedulers.io())
    }

    /**
     * newAccount is true for the Google and magic-link sign-ins, which causes an FCM registration
     * immediately after the tokens are stored.
     */
    private fun Single<ApiSignInResponse>.completeSignIn(newAccount: Boolean = false): Completable {
        return flatMapCompletable { apiSignInResponse ->
            userRepository.apply {
                // Tokens and the current time are saved before refreshAccount(true) is subscribed,
                // so the profile request happens after they are stored.
                setAccessToken(apiSignInResponse.accessToken)
                setRefreshToken(apiSignInResponse.refreshToken)
                setTokenType(apiSignInResponse.tokenType)
                setSignInDate(Date())
            }
            if (newAccount) registerFcmToken()
            // A forced refresh ignores cachedAccount; its profile is merged with the details
            // already held in userRepository, and the chain completes when updateUserDetails
            // completes.
            Single.zip(
                this@AccountRepositoryImpl.refreshAccount(true).map { it.userProfile },
                userRepository.observeUserDetails(),
                { o1, o2 -> o1.merge(o2) })
                .flatMapCompletable { userDetails ->
                    customerSupportRepository.loginUser(userDetails.remoteId.toString())
                    userRepository.updateUserDetails(userDetails)
                }
        }
            .onErrorResumeNext { error ->
                try {
                    val errorCode = Gson().fromJson((error as? ServerErrorException)?.cause?.message, ApiAccountResponse::class.java)
                    // Applies to errors from the whole sign-in chain, including the profile
                    // refresh; SSS-100, matched without regard to case, becomes
                    // InvalidEmailFormatException.
                    if (errorCode.code.equals("SSS-100", true)) Completable.error(InvalidEmailFormatException())
                    else Completable.error(error)
                } catch (src: Exception) {
                    Completable.error(error)
                }
            }
            .subscribeOn(Schedulers.io())
    }
}
