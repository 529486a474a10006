/*
 * Builds an IncidentDetailsViewModel from the IncidentTypeLoader held since construction and the
 * SavedStateHandle that each create call receives.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.di.modules.providers.IncidentTypeLoader
import com.bralevik.alrevio.framework.di.ViewModelCreator

class IncidentDetailsViewModelFactory(
    private val getIncidentTypesUseCase: IncidentTypeLoader
) : ViewModelCreator<IncidentDetailsViewModel> {

    override fun create(handle: SavedStateHandle): IncidentDetailsViewModel {
        return IncidentDetailsViewModel(getIncidentTypesUseCase, handle)
    }
}
