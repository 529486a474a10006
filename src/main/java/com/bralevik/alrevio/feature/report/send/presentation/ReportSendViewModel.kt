package com.bralevik.alrevio.feature.report.send.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel
import com.bralevik.alrevio.util.NetworkCountryProvider
import com.bralevik.alrevio.util.KeyboardUtils
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserPreferences
import kotlin.properties.Delegates

/** Viewmodel for sending a report (requires location, checking details) */
class ReportSendViewModel(
    private val userRepository: UserPreferences,
    private val deviceInfoProvider: NetworkCountryProvider
) : ViewModel() {

    /** View data / view state concrete models */

    data class IncidentTypeViewState(val iconUrl: String?, val name: String)

    /**
     * Holds the Location instance from the report model, already updated in place by the location
     * observer.
     */
    data class IncidentLocationViewState(val location: Location)

    /** Authority state (emergency incident states etc.) */
    data class AuthorityDetailsViewState(
        val authorityName: String,
        val authorityLogo: String?,
        val authorityId: Int,
        val authorityCouncil: String,
        val isMerchant: Boolean,
        val showEmergencyNote: Boolean,
        val emergencyNote: String?,
        val emergencyNumber: String?,
        val showEmergencyNumber: Boolean
    )

    /** Incident form structure. */
    data class UserDetailsFormStructure(
        val isNameRequired: Boolean,
        val isEmailRequired: Boolean,
        val isPhoneRequired: Boolean
    )

    /** Incident form validity. */
    data class UserDetailsFormValidity(
        val firstNameValid: Boolean,
        val lastNameValid: Boolean,
        val emailValid: Boolean,
        val phoneValid: Boolean
    )

    /** Currently selected incident type. */
    private var incidentType: IncidentType? = null

    /* Various built states for views to consume based on lifecycle and events. */
    private val locationState = MutableLiveData<IncidentLocationViewState>()
    /**
     * None of these states has an initial value, so observers receive nothing until they are first
     * set.
     */
    private val incidentTypeState = MutableLiveData<IncidentTypeViewState>()
    private val authorityDetailsState = MutableLiveData<AuthorityDetailsViewState>()
    private val userDetailsFormStructureState = MutableLiveData<UserDetailsFormStructure>()
    private val userDetailsFormValidityState = MutableLiveData<UserDetailsFormValidity>()
    private val includeUserDetailsState = MutableLiveData<Boolean>()

    /** Live data telling which user detail fields the selected incident type requires. */
    val userDetailsFormStructureLive: LiveData<UserDetailsFormStructure> = userDetailsFormStructureState

    /** Live data which determines the validity of a form when validating the forms fields. */
    val userDetailsFormValidityLive: LiveData<UserDetailsFormValidity> = userDetailsFormValidityState

    /** Live data with the details of the authority handling the selected incident type. */
    val authorityDetailsLive: LiveData<AuthorityDetailsViewState> = authorityDetailsState

    /** Live data with the icon and name of the selected incident type. */
    val incidentTypeLive: LiveData<IncidentTypeViewState> = incidentTypeState

    /** Live data with the incident location, its address filled in. */
    val locationLive: LiveData<IncidentLocationViewState> = locationState

    /** Whether or not to include user details in an incident submission. */
    val includeUserDetailsLive: LiveData<Boolean> = includeUserDetailsState

    /* Determines whether or not the user has provided the required fields per the [IncidentType] schema;
     * every change is passed on to the report model. */
    private var userHasProvidedRequiredFields by Delegates.observable(false) { _, _, newValue: Boolean ->
        reportModel.setNextAvailable(newValue)
    }

    /* Observes incident type and refreshes the UI to match the selected [IncidentType]. */
    private val incidentTypeObserver: Observer<IncidentType> = Observer { it?.let { updateIncidentType(it) } }

    /**
     * Observes the report model's location, fills in its address (from the report, else from the device info
     * provider) and publishes it.
     */
    private val locationObserver = Observer<Location> { location ->
        if (location != null) {
            // Changes the shared Location object in place, so every holder of that instance sees
            // the new address. The report's address wins; the device identifier is used only when
            // it is null.
            location.apply { address = reportModel.reportDraft.address ?: deviceInfoProvider.getIdentifier() }

            // Set synchronously, so this must run on the main thread. Callbacks from
            // observeForever are delivered there.
            locationState.value = IncidentLocationViewState(location)
        }
    }

    /** Shared report model, set in [bindReportModel]. */
    private lateinit var reportModel: ReportViewModel
    /**
     * Throws until bindReportModel has set reportModel.
     */
    val userDetails: UserDetails get() = reportModel.userDetails

    /** Updates UI states for the selected [IncidentType]. */
    private fun updateIncidentType(k: IncidentType) {
        // Update the local state.
        incidentType = k

        // Update the live data for form structure!
        userDetailsFormStructureState.value = UserDetailsFormStructure(
            isNameRequired = k.isNameCompulsory(),
            isEmailRequired = k.isEmailCompulsory(),
            isPhoneRequired = k.isTelephoneCompulsory()
        )

        // Authority details view state update!
        authorityDetailsState.value = AuthorityDetailsViewState(
            authorityName = k.authorityName,
            authorityLogo = k.authorityLogo,
            authorityId = k.authorityId,
            authorityCouncil = k.authorityType,
            isMerchant = false,
            showEmergencyNote = !k.emergencyNote.isNullOrBlank(),
            emergencyNote = k.emergencyNote,
            emergencyNumber = k.emergencyContact,
            showEmergencyNumber = !k.emergencyContact.isNullOrBlank()
        )

        // Incident type state update!
        incidentTypeState.value = IncidentTypeViewState(
            iconUrl = k.iconUrl,
            name = k.displayName
        )
    }

    /** Records whether the required fields have been provided. */
    private fun setRequiredFieldsProvided(validity: Boolean) {
        // The observable delegate runs on every assignment, even an unchanged value, so the report
        // model is told each time.
        userHasProvidedRequiredFields = validity
    }

    /**
     * Observers added with observeForever are not tied to any lifecycle and must be removed here.
     * This throws if bindReportModel was never called.
     */
    override fun onCleared() {
        // Stop observing our live data when this viewmodel is destroyed from lifecycle
        reportModel.incidentTypeLiveData.removeObserver(incidentTypeObserver)
        reportModel.location.removeObserver(locationObserver)
        super.onCleared()
    }

    fun bindReportModel(reportModel: ReportViewModel) {
        this.reportModel = reportModel
        this.reportModel.apply {
            // If the report model already holds values, LiveData delivers them at once, so
            // incidentType is set before validation below.
            incidentTypeLiveData.observeForever(incidentTypeObserver)
            location.observeForever(locationObserver)
        }

        this.includeUserDetailsState.value = reportModel.reportDraft.includeUserDetails
        // Must follow the observer registration. Otherwise incidentType is still null, and
        // validation only saves the details.
        this.validateUserDetails(reportModel.userDetails)
    }

    /**
     * Keeps the report, the stored preference and the live state in step with the same value.
     */
    fun setIncludeUserDetails2(included: Boolean) {
        reportModel.reportDraft.apply { includeUserDetails = included; }
        userRepository.setIncludeUserDetails(included)
        includeUserDetailsState.value = included
    }

    /** Check whether the user details required for an Incident are valid for sending. */
    fun validateUserDetails(userDetails: UserDetails) {

        // Save the user's details.
        userRepository.updateUserDetails(userDetails).subscribe()

        // Validation needs a selected incident type.
        val k = incidentType
        // The details are saved even when no incident type is selected, but no validity is
        // published and the required-fields flag keeps its last value.
        k ?: return

        // A field counts as valid when it isn't compulsory. For example, with names optional,
        // blank first and last names still pass. When names are compulsory, both must be
        // non-blank.
        val isFirstNameValid = !k.isNameCompulsory() || userDetails.firstName.isNotBlank()
        val isLastNameValid = !k.isNameCompulsory() || userDetails.lastName.isNotBlank()
        val isEmailValid = !k.isEmailCompulsory() || KeyboardUtils.isValidEmail(userDetails.email)
        val isPhoneValid = !k.isTelephoneCompulsory() || userDetails.phone.isNotBlank()

        // New view state for the validity of the form
        userDetailsFormValidityState.postValue(
            UserDetailsFormValidity(
                isFirstNameValid,
                isLastNameValid,
                isEmailValid,
                isPhoneValid
            )
        )

        // Validity goes out through postValue and reaches observers later, but this flag updates
        // the report model immediately.
        setRequiredFieldsProvided(isFirstNameValid && isLastNameValid && isEmailValid && isPhoneValid)
    }
}
