/*
 * Holds the chosen locale as LiveData, showing the placeholder "auto" locale while none is stored;
 * updateLocale saves a new choice, refreshes the application's locale and cache, then publishes
 * it.
 */
package com.bralevik.alrevio.feature.settings.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.framework.BaseViewModel
import app.di.factory.ConfigStore
import java.util.Locale

class LanguageViewModel(private val prefsDataStore: ConfigStore) : BaseViewModel() {

    private val mutableLocale = MutableLiveData<Locale?>().apply {
        value = prefsDataStore.loadLocale() ?: autoLocale
    }

    val locale: LiveData<Locale?> = mutableLocale

    fun updateLocale(locale: Locale?) {
        // Compared with the stored value, so picking the current locale again does no save or
        // refresh.
        if (locale != prefsDataStore.loadLocale()) {
            prefsDataStore.saveLocale(locale)
            AlreVioApplication.instance.refreshLocaleAndCache()
            mutableLocale.value = locale ?: autoLocale
        }
    }

    companion object {
        // Shown while no locale has been stored
        private val autoLocale = Locale("auto")
    }
}
