/*
 * Holds a profile being edited and saves it through UpdateProfileUseCase. loadUserDetails must run
 * first: until then userDetails and detailsListener are null, so each update method stores null
 * and notifies nobody. Each update copies the current details with one field changed and passes
 * them to detailsListener. That listener revalidates against the baseline it was built with. For a
 * logged-in user it reports whether anything differs from the baseline; otherwise it feeds
 * detailsChanges, whose init pipeline calls save(). A successful save rebuilds the listener with
 * the saved details as the new baseline.
 */
package com.bralevik.alrevio.feature.settings.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.u
import com.bralevik.alrevio.domain.usecase.profile.UpdateProfileUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.exception.EmptyFieldException
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.LocationRepository
import com.alrevio.lib.domain.repository.UserRepository
import java.util.concurrent.TimeUnit

class ProfileViewModel(
    private val userRepo: UserRepository,
    private val locationRepository: LocationRepository,
    private val updateProfileUseCase: UpdateProfileUseCase
) : BaseViewModel() {

    /**
     * Both are kept only so onCleared can dispose them.
     */
    private var updateDisposable: e.a.v.b_2? = null
    private var saveDisposable: e.a.v.b_2? = null
    /**
     * The working copy of the details: replaced on every edit and compared against the listener's
     * baseline.
     */
    private var userDetails: UserDetails? = null
    private var detailsListener: ((UserDetails?) -> Unit)? = null

    /**
     * Receives true when logged-in edits differ from the baseline or after a failed save, and
     * false on load and when a save starts.
     */
    private val isSaving = u<Boolean>().apply { m(false) }
    val savingLiveData: LiveData<Boolean> = isSaving

    private val userDetailsEvent = SingleLiveEvent<UserDetails>()
    val userDetailsLiveData: LiveData<UserDetails> = userDetailsEvent

    private val state = u<SaveState>()
    val stateLiveData: LiveData<SaveState> = state

    private val validation = u<UserDetailsValidation>()
    val validationLiveData: LiveData<UserDetailsValidation> = validation

    private val detailsChanges = e.a.d0.b_2.a0<UserDetails>()

    init {
        // Details pushed to the subject are saved automatically, timed over a 200 ms window
        updateDisposable = detailsChanges
                .o(200, TimeUnit.MILLISECONDS)
                .D { e.a.a.o { save() } }
                .p()
                .s()
    }

    /**
     * Because UserDetails is compared with !=, the flag is structural. If the baseline firstName
     * is "Ann", editing it to "Anna" gives true, and editing it back to "Ann" gives false.
     */
    private fun createDetailsObserver(baseline: UserDetails): (UserDetails?) -> Unit = { details ->
        validateDetails(baseline, details)
        if (userRepo.isLoggedIn()) isSaving.k(details != baseline)
        else details?.let { detailsChanges.c(it) }
    }

    private fun updateUserDetails(details: UserDetails?) {
        // The address change is compared, but its result is not used
        details?.fullAddress.equals(userDetails?.fullAddress, true)
        userDetails = details
    }

    /**
     * Both the auto-save path from init and explicit calls arrive here. The retry callback also
     * re-enters it.
     */
    fun save(onFinish: () -> Unit = {}) {

        // Refuse to save for a logged-in user while the details aren't valid
        if (userRepo.isLoggedIn() && validation.e()?.isValid != true) {
            // Returns before isSaving changes, so the pending-changes flag stays as it was.
            state.k(SaveState.Error(true, EmptyFieldException()))
            return
        }

        isSaving.k(false)
        userDetails?.let {
            saveDisposable = updateProfileUseCase.execute(it)
                    .x<SaveState>(SaveState.Success)
                    .h {
                        // Only logged-in users get the Saving state; guest saves from the
                        // auto-save path report just the outcome.
                        if (userRepo.isLoggedIn()) state.k(SaveState.Saving)
                    }
                    .y {
                        // A failure marks the changes as pending again and hands retryEvent() a
                        // lambda that simply calls save() once more.
                        isSaving.k(true)
                        retryEvent().k { save() }
                        SaveState.Error(true, it)
                    }
                    .v(e.a.u.c.a.a())
                    .B(StateObserver(it, this@ProfileViewModel, onFinish), ErrorLogger)
        }
    }

    /**
     * details is the baseline and details2 the edited copy. First name, last name and phone must
     * always be non-blank. Address, suburb and postcode are checked only if the baseline had them.
     * For example, a baseline suburb of "" leaves suburbValid true even when the edit is blank,
     * but a baseline address "1 Main St" edited to " " makes addressValid false. A null edit fails
     * the three required fields.
     */
    private fun validateDetails(details: UserDetails, details2: UserDetails?) {
        val validation =
            if (userRepo.isLoggedIn()) with(details2) {
                UserDetailsValidation(
                    this?.firstName.isNullOrBlank().not(),
                    this?.lastName.isNullOrBlank().not(),
                    this?.phone.isNullOrBlank().not(),
                    if (details.address.isNotBlank()) this?.address.isNullOrBlank().not() else true,
                    if (details.suburb.isNotBlank()) this?.suburb.isNullOrBlank().not() else true,
                    if (details.postcode.isNotBlank()) this?.postcode.isNullOrBlank()
                        .not() else true
                )
            } else {
                // Guests get the all-true default, so save() never refuses them.
                UserDetailsValidation()
            }
        // Posts only on a real change; data-class equality compares all six flags.
        if (this.validation.e() != validation) {
            this.validation.k(validation)
        }
    }

    /*
     * Updates
     */
    fun updateAddress(newAddress: String) {
        updateUserDetails(userDetails?.copy(address = newAddress))
        detailsListener?.invoke(userDetails)
    }

    fun updateEmail(newEmail: String) {
        updateUserDetails(userDetails?.copy(email = newEmail))
        detailsListener?.invoke(userDetails)
    }

    fun updateFirstName(newName: String) {
        updateUserDetails(userDetails?.copy(firstName = newName))
        detailsListener?.invoke(userDetails)
    }

    fun updateLastName(newName: String) {
        updateUserDetails(userDetails?.copy(lastName = newName))
        detailsListener?.invoke(userDetails)
    }

    fun updatePhone(newPhone: String) {
        updateUserDetails(userDetails?.copy(phone = newPhone))
        detailsListener?.invoke(userDetails)
    }

    fun updatePostcode(newPostcode: String) {
        updateUserDetails(userDetails?.copy(postcode = newPostcode))
        detailsListener?.invoke(userDetails)
    }

    fun updateSuburb(newSuburb: String) {
        updateUserDetails(userDetails?.copy(suburb = newSuburb))
        detailsListener?.invoke(userDetails)
    }

    /**
     * Also sets the baseline that later edits are compared against.
     */
    fun loadUserDetails(userDetails: UserDetails) {
        updateUserDetails(userDetails)
        detailsListener = createDetailsObserver(userDetails)
        isSaving.k(false)
        userDetailsEvent.k(userDetails)
    }

    override fun onCleared() {
        updateDisposable?.dispose()
        saveDisposable?.dispose()
    }

    /*
     * Validation Object
     */
    data class UserDetailsValidation(
        val firstNameValid: Boolean = true,
        val lastNameValid: Boolean = true,
        val phoneValid: Boolean = true,
        val addressValid: Boolean = true,
        val suburbValid: Boolean = true,
        val postcodeValid: Boolean = true
    ) {
        /**
         * True only when all six field flags are true.
         */
        val isValid
            get() =
                firstNameValid
                        && lastNameValid
                        && phoneValid
                        && addressValid
                        && suburbValid
                        && postcodeValid
    }

    // State for view to observe
    sealed class SaveState {
        object Saving : SaveState()
        object Success : SaveState()
        data class Error(private val editing: Boolean, val throwable: Throwable) : SaveState()
    }

    /*
     * Observers
     */
    private class StateObserver(
        private val details: UserDetails,
        private val model: ProfileViewModel,
        private val onFinish: () -> Unit
    ) : e.a.w.d_2<SaveState> {
        override fun accept(saveState: SaveState?) {
            model.state.k(saveState)
            // Success is a singleton object, so == identifies it. Rebasing on the saved details
            // makes later edits compare against what was stored, not what was first loaded.
            if (saveState == SaveState.Success) model.detailsListener = model.createDetailsObserver(details)
            if (saveState == SaveState.Success) onFinish()
        }
    }

    private object ErrorLogger : e.a.w.d_2<Throwable> {
        override fun accept(t: Throwable) {
            l.a.a.c(t)
        }
    }

}
