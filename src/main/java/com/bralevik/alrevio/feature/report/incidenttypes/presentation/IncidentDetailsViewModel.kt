/*
 * Loads incident types for a location and keeps the additional fields of the shared report draft
 * in step with the selected type. attachReportModel must run first: it stores the ReportViewModel
 * and observes its incident type, and most other members read that model. Each change of type
 * fills valid defaults into the draft and publishes the fields with their current values and the
 * image flag. It then recomputes whether the mandatory fields are filled.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.di.modules.providers.IncidentTypeLoader
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.model.AdditionalField
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import kotlin.properties.Delegates

class IncidentDetailsViewModel(private val getIncidentTypesUseCase: IncidentTypeLoader, private val state: SavedStateHandle) : BaseViewModel() {

    companion object {
        const val KEY_INCIDENT_TYPES = "KEY_INCIDENT_TYPES"
    }

    sealed class ViewEvent {
        object Error : ViewEvent()
        object Loading : ViewEvent()
        object Loaded : ViewEvent()
    }

    data class AdditionalFieldsViewState(val additionalFields: List<AdditionalField> = emptyList(),
                                         val additionalFieldValues: Map<String, String> = emptyMap())

    val events = SingleLiveEvent<ViewEvent>()
    val additionalFieldsState = MutableLiveData<AdditionalFieldsViewState>()
    val imagesDisabled = MutableLiveData<Boolean>()

    /**
     * Restored from saved state when saveIncidentTypes ran earlier; otherwise the list starts
     * empty until a load succeeds.
     */
    var incidentTypes = state.get<List<IncidentType>>(KEY_INCIDENT_TYPES) ?: listOf()
        private set

    private val incidentTypeObserver = Observer<IncidentType> { onIncidentTypeChanged(it) }
    /**
     * Starts as true. Every assignment, even of an unchanged value, pushes the value to
     * setNextAvailable, so it must not be set before attachReportModel.
     */
    private var userHasProvidedRequiredAdditionalFields by Delegates.observable(true) { _, _, newValue ->
        reportModel.setNextAvailable(newValue)
    }
    private var disposable: Disposable? = null
    private lateinit var reportModel: ReportViewModel

    var notes
        get() = reportModel.reportDraft.notes
        set(value) {
            reportModel.reportDraft.notes = value
        }

    private fun emitLoading() {
        events.value = ViewEvent.Loading
    }

    private fun onIncidentTypesLoaded(incidentTypes: List<IncidentType>) {
        events.value = ViewEvent.Loaded
        this.incidentTypes = incidentTypes
    }

    fun saveIncidentTypes() {
        state.set(KEY_INCIDENT_TYPES, incidentTypes)
    }

    /**
     * A default is written only when the draft has no value under that name and the default is
     * non-blank and passes validate. With a default of 5, a draft that already holds 3 keeps 3.
     */
    private fun onIncidentTypeChanged(newValue: IncidentType?) {
        // Set default values for additional fields
        newValue?.additionalFields?.let {
            for (field in it) {
                val defaultValue = field.defaultValue
                if (!reportModel.reportDraft.additionalFields.containsKey(field.name)
                    && defaultValue != null && !defaultValue.isBlank() && field.validate(defaultValue)
                ) {
                    reportModel.reportDraft.setAdditionalField(field.name, defaultValue)
                }
            }
        }

        additionalFieldsState.value = AdditionalFieldsViewState(
            additionalFields = newValue?.additionalFields ?: listOf(),
            additionalFieldValues = reportModel.reportDraft.additionalFields
        )
        updateRequiredFieldsState()

        // Images are disabled when no type is selected or the type allows zero images.
        imagesDisabled.value = (newValue?.maxNumberOfImages ?: 0) == 0
    }

    private fun emitRetry(t: Throwable, location: Location) {
        events.value = ViewEvent.Error
        // The retry action reloads the types for the same location.
        navigationEvents.value = {
            loadIncidentTypes(location)
        }
    }

    fun setAdditionalField(name: String, value: String) {
        reportModel.reportDraft.setAdditionalField(name, value)
        updateRequiredFieldsState()
    }

    fun loadIncidentTypes(location: Location) {
        // Disposing the previous request means only the latest request delivers results.
        disposable?.dispose()

        // Only a request made before any event has been emitted counts as the initial load; later
        // calls, including retries, pass false.
        val isInitialLoad = events.value == null
        // Loading is emitted on subscription. Results and errors are observed on the main thread,
        // where the LiveData values are set.
        disposable = getIncidentTypesUseCase.getIncidentTypes(location, isInitialLoad)
            .doOnSubscribe { emitLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onIncidentTypesLoaded(it)
            }, {
                emitRetry(it, location)
            })
    }

    fun updateRequiredFieldsState() {
        // The result is true when no incident type is set, when the type has no mandatory fields,
        // or when each mandatory field has a non-blank draft value. With mandatory fields A = "x"
        // and B = "  ", it is false.
        val requiredAdditionalFieldsProvided = reportModel.reportDraft.incidentType?.let { incidentType ->
            val optionalFields = incidentType.additionalFields.filter { it.isMandatory }

            when {
                optionalFields.isEmpty() -> {
                    true
                }
                else -> {
                    optionalFields.all {
                        val fieldValue = reportModel.reportDraft.additionalFields[it.name]
                        fieldValue != null && fieldValue.isNotBlank()
                    }
                }
            }
        } ?: true

        userHasProvidedRequiredAdditionalFields = requiredAdditionalFieldsProvided
    }

    fun selectIncidentType(incidentType: IncidentType, category: IncidentType.Category?): IncidentType {
        reportModel.setIncidentType(incidentType, category)
        return incidentType
    }

    fun selectIncidentTypeById(uniqueId: String, category: IncidentType.Category?): IncidentType? {
        // Returns null and logs when no loaded type matches, for example when incidentTypes is
        // empty after recreation without saved types.
        val incidentType = incidentTypes.find { it.uniqueId == uniqueId }
        if (incidentType == null) {
            Timber.e(RuntimeException("Report activity killed while selecting incident type, ignoring selection"))
            return null
        }
        return selectIncidentType(incidentType, category)
    }

    /**
     * The observer was added with observeForever, so it is removed here to stop it outliving this
     * ViewModel; reportModel must already be attached.
     */
    override fun onCleared() {
        disposable?.dispose()
        reportModel.incidentTypeLiveData.removeObserver(incidentTypeObserver)
    }

    fun attachReportModel(reportModel: ReportViewModel) {
        this.reportModel = reportModel
        // If the LiveData already holds a value, that value is delivered at once, so the defaults
        // and the field state are set up during attach.
        reportModel.incidentTypeLiveData.observeForever(incidentTypeObserver)
    }
}
