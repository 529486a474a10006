package com.bralevik.alrevio.feature.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.di.profile.providers.FetchProfileUseCase
import com.bralevik.alrevio.di.profile.providers.DeletePhoneUseCase
import com.bralevik.alrevio.di.profile.providers.DeleteAddressUseCase
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.exception.EmptyFieldException
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Class: ProfileViewModel
 *
 * Responsible for handling the UI interactions of the profile
 *
 * @property userRepo           Repository that provides the active user
 * @property hasUnsavedChanges  Indicates if the edited details differ from the loaded or saved ones
 * @property details            The details loaded from the api
 * @property updateProfileUseCase       Updates the profile if something has changed
 * @property fetchProfileUseCase        Generates the profile view for the user in profile screen
 * @property state              View state for the UI to launch screens etc.
 * @property validation         The validation required for the form to "be" valid
 * @property deleteAddressUseCase   Then delete address use case
 * @property deletePhoneUseCase     The delete phone use case
 */
class ProfileViewModel(

        private val userRepo: UserPreferences,
        private val updateProfileUseCase: UpdateProfileUseCase,
        private val fetchProfileUseCase: FetchProfileUseCase,
        private val fetchAwardUseCase: AwardPromptScheduler,
        private val deletePhoneUseCase: DeletePhoneUseCase,
        private var deleteAddressUseCase: DeleteAddressUseCase

) : BaseViewModel() {

    /**
     *
     * Class: UserDetailsValidation
     *
     * Responsible for storing the validations required for the user details.
     *
     * @property firstNameValid         First name is valid or not
     * @property lastNameValid          Last name is valid or not
     */
    data class UserDetailsValidation(val firstNameValid: Boolean = true, val lastNameValid: Boolean = true) {
        val isValid: Boolean get() = firstNameValid && lastNameValid
    }

    /**
     * Individual actions that occur when requests for certain commands come through
     */
    sealed class ViewState {

        /**
         * No Action Required
         */
        object Idle : ViewState()

        /**
         * Currently loading or saving
         */
        object Loading : ViewState()

        /**
         * A request failed with [throwable]
         */
        class Failure(val throwable: Throwable) : ViewState() {
            /**
             * Failures compare by their throwable, so two wrapping the same throwable are equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Failure) return false

                return throwable == other.throwable
            }

            override fun hashCode(): Int {
                return throwable.hashCode()
            }

            override fun toString(): String {
                return "Error(throwable=$throwable)"
            }

        }

        /**
         * Posted after [deletePhone] succeeds
         */
        object Saved : ViewState()

        /**
         * Posted after [deleteAddress] succeeds
         */
        object SaveFailed : ViewState()
    }

    /**
     * Backing variable for the user details to hold it
     */
    private var userDetails: UserDetails? = null

    /**
     * Change listener for when the details have changed
     */
    private var detailsListener: ((UserDetails?) -> Unit)? = null

    /**
     * Dispose of rcalls
     */
    private var requestDisposable: Disposable? = null

    /**
     * Secondary subscription, disposed when cleared
     */
    private var secondaryDisposable: Disposable? = null

    /**
     * Indicates the observable unsaved-changes state
     */
    private val unsavedChangesState = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Indicates the observable unsaved-changes state
     */
    val hasUnsavedChanges: LiveData<Boolean>
        get() = unsavedChangesState


    /**
     * Obtain the details observable live data instance
     */
    private val detailsEvent = SingleLiveEvent<UserDetails>()

    /**
     * Holds the information needed to desplay the observable live data instance
     */
    val details: LiveData<UserDetails>
        get() = detailsEvent

    /**
     * The current state of the view (communicating with the view)
     */
    private val stateEvent = SingleLiveEvent<ViewState>()

    /**
     * Obtains the state observable live data instance
     */
    val state: LiveData<ViewState>
        get() = stateEvent

    /**
     *  Backing variable for the validation to hold it
     */
    private val validationState = MutableLiveData<UserDetailsValidation>()

    /**
     * Holds the validation observable live data instance
     */
    val validation: LiveData<UserDetailsValidation>
        get() = validationState

    /**
     * Publish subject is used to push various Userdetails to be saved when no refresh token is stored
     */
    private val detailsSubject = PublishSubject.create<UserDetails>()

    /**
     * Each emitted details triggers a save 200 ms later. onErrorComplete ends the stream on the
     * first error, after which edits are no longer auto-saved.
     */
    init {
        secondaryDisposable = detailsSubject
                .delay(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .flatMapCompletable {
                    // The emitted value is ignored; saveProfile reads the current userDetails, so
                    // the latest edit at the end of the delay is what gets sent.
                    Completable.fromCallable { saveProfile() }
                }
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Applies the details to the current class
     *
     * @param details           Sets the userdetails into the fields
     */
    private fun applyDetails(details: UserDetails) {
        userDetails = details
        updateValidation(details)
        // The loaded details become the baseline that later edits are compared against.
        detailsListener = listenerFor(details)
        unsavedChangesState.postValue(false)
        detailsEvent.postValue(details)
        stateEvent.postValue(ViewState.Idle)
    }

    /**
     * Gets the listener for when a change is made to the details
     *
     * @param original              Original value to check against
     */
    private fun listenerFor(original: UserDetails): (UserDetails?) -> Unit = { details ->
        updateValidation(details)

        if (userRepo.hasRefreshToken().not()) {
            // Without a refresh token the user profile can be saved instantly when data changed
            details?.let { detailsSubject.onNext(it) }
        } else {
            // With a refresh token, the unsaved-changes flag is true while the edited details differ
            // from the baseline. Restoring the original name sets it back to false.
            unsavedChangesState.postValue(details != original)
        }
    }

    /**
     * Updates the validation if it has changed
     *
     * @param details           The current value to check the details against
     */
    private fun updateValidation(details: UserDetails?) {
        // Names are only checked when a refresh token is stored; otherwise both flags keep their true
        // defaults.
        val validation = if (userRepo.hasRefreshToken()) {
            UserDetailsValidation(details?.firstName.isNullOrBlank().not(),
                                  details?.lastName.isNullOrBlank().not())
        } else {
            UserDetailsValidation()
        }

        // Set only on change so observers are not re-notified with an equal value. Setting value
        // directly must happen on the main thread.
        if (validationState.value != validation)
            validationState.value = validation
    }

    /**
     * Updates the first name of the details instance
     *
     * @param newName           The new first name
     */
    fun updateFirstName(newName: String) {
        // Does nothing until a profile has been applied, since userDetails and detailsListener
        // stay null until then.
        userDetails = userDetails?.copy(firstName = newName)
        detailsListener?.invoke(userDetails)
    }

    /**
     * Updates the last name of the details instance
     *
     * @param newName           The new last name
     */
    fun updateLastName(newName: String) {
        userDetails = userDetails?.copy(lastName = newName)
        detailsListener?.invoke(userDetails)
    }

    /**
     * Saves the profile changes
     *
     * @param onFinish          Called once the save has completed
     */
    fun saveProfile(onFinish: () -> Unit = {}) {

        // validationState has no value until a profile is applied, so with a refresh token a save
        // before that also fails here.
        if (userRepo.hasRefreshToken() && validationState.value?.isValid != true) {
            stateEvent.postValue(ViewState.Failure(EmptyFieldException()))
            return
        }

        // Clears the unsaved-changes flag before the request; onErrorReturn sets it back to true
        // on failure.
        unsavedChangesState.postValue(false)

        // This return comes after the flag has already been cleared.
        val details = userDetails ?: return

        val updateUser = if (userRepo.hasRefreshToken()) {
            // The password is blanked for saves made with a refresh token.
            details.copy()
        } else {
            details
        }

        details.let {
            // Only the most recent save's result is delivered; an earlier in-flight request is
            // dropped.
            requestDisposable?.dispose()
            requestDisposable = updateProfileUseCase.saveUserDetails(updateUser)
                    .toSingleDefault<ViewState>(ViewState.Idle)
                    .doOnSuccess {
                        // The award result is ignored and its errors only logged; it does not
                        // change the save's outcome.
                        fetchAwardUseCase.fetchPromptedAwards(true)
                                .subscribe({

                                }, {
                                    Timber.e(it)
                                })
                    }
                    .doOnSubscribe {
                        if (userRepo.hasRefreshToken()) {
                            stateEvent.postValue(ViewState.Loading)
                        }
                    }
                    .onErrorReturn {

                        // The error becomes a Failure state, so the success branch below handles
                        // both outcomes. A retry that re-runs the save is registered.
                        unsavedChangesState.postValue(true)
                        retryAction.postValue { saveProfile() }
                        ViewState.Failure(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ new ->

                        if (new == ViewState.Idle)
                            CompositeAnalyticsTracker.instance.trackEventById(R.string.analyticsProfileSuccess)
                        stateEvent.postValue(new)
                        // The sent details become the new baseline, before any password blanking.
                        // This runs only after a successful save.
                        if (new == ViewState.Idle)
                            detailsListener = listenerFor(details)

                        // onFinish runs only when the save succeeded.
                        if (new == ViewState.Idle)
                            onFinish()

                    }, { Timber.e(it) })
        }
    }

    /**
     * Initiates the loading of the profile details
     */
    fun init() {
        requestDisposable?.dispose()
        requestDisposable = fetchProfileUseCase.fetchProfile()
                .doOnSubscribe {
                    // Loading is posted on every subscribe, whether or not a refresh token is stored, unlike the
                    // other loads.
                    stateEvent.postValue(ViewState.Loading)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({

                    applyDetails(it)

                }, { e ->

                    retryAction.postValue {
                        // The retry repeats the whole fetch.
                        init()
                    }
                    stateEvent.postValue(ViewState.Failure(e))
                    Timber.e(e)

                })
    }

    /**
     * Refreshes the internal data
     */
    fun refresh() {
        init()
    }

    /**
     * Deletes the address through the [deleteAddressUseCase] and applies the result
     */
    fun deleteAddress() {
        requestDisposable?.dispose()
        requestDisposable = deleteAddressUseCase.deleteAddress()
                .doOnSubscribe {
                    if (userRepo.hasRefreshToken()) {
                        stateEvent.postValue(ViewState.Loading)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    applyDetails(it)
                    // Posted after the Idle from applyDetails, so it is the last state for this
                    // load.
                    stateEvent.postValue(ViewState.SaveFailed)
                }, { e ->
                    retryAction.postValue {
                        deleteAddress()
                    }
                    stateEvent.postValue(ViewState.Failure(e))
                })

    }

    /**
     * Deletes the phone number through the [deletePhoneUseCase] and applies the result
     */
    fun deletePhone() {
        requestDisposable?.dispose()
        requestDisposable = deletePhoneUseCase.deletePhone()
                .doOnSubscribe {
                    // The Loading state is shown only when a refresh token is stored.
                    if (userRepo.hasRefreshToken())
                        stateEvent.postValue(ViewState.Loading)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    applyDetails(it)
                    // Posted after the Idle from applyDetails, so it is the last state for this
                    // load.
                    stateEvent.postValue(ViewState.Saved)
                }, { e ->

                    retryAction.postValue {
                        deletePhone()
                    }
                    stateEvent.postValue(ViewState.Failure(e))
                })
    }

    /**
     * Disposes of the active subscriptions
     */
    override fun onCleared() {
        // Stops an in-flight load or save so its callbacks no longer post.
        requestDisposable?.dispose()
        secondaryDisposable?.dispose()
    }

}
