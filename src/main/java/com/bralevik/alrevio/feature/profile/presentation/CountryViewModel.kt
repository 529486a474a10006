package com.bralevik.alrevio.feature.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.framework.BaseViewModel
import com.alrevio.lib.domain.model.AUSTRALIA
import com.alrevio.lib.domain.model.Country
import com.alrevio.lib.domain.repository.LocationRepository
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Class: CountryViewModel
 *
 * Responsible for the data of the current suggested country .
 */
class CountryViewModel(private val locationRepository: LocationRepository) : BaseViewModel() {

    /**
     * The subscription to the [LocationRepository.observeDefaultCountry]
     */
    private var subscription: Disposable? = null

    /**
     * Data Source to the current suggested [Country]
     */
    private val countryData = MutableLiveData<Country>()


    /**
     * Holds the current suggested [Country]
     *
     * @return The current [Country]
     */
    val country: LiveData<Country>
        get() = countryData

    /**
     * AUSTRALIA is set synchronously so observers get a country before loadCountry's first
     * emission arrives.
     */
    init {
        countryData.value = AUSTRALIA
    }

    /**
     * Loads the current suggested [Country]
     */
    fun loadCountry() {
        subscription?.dispose()
        subscription = locationRepository.observeDefaultCountry()
                .subscribe({
                    // postValue rather than setValue, since no observeOn is applied and the
                    // repository may emit off the main thread.
                    countryData.postValue(it)
                }, {
                    // Errors are only logged; countryData keeps the default or the last emitted
                    // country.
                    Timber.e(it)
                })
    }

    override fun onCleared() {
        // Null until loadCountry has been called.
        subscription?.dispose()
    }


}
