/*
 * Turns a Dagger map of ViewModel classes to providers into a ViewModelProvider.Factory that asks
 * the provider registered for the requested class for an instance.
 */
package com.bralevik.alrevio.framework.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import javax.inject.Provider

@Module
class ViewModelFactoryBinder {

    fun createFactory(providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Lookup is by exact class key, so a class with no map entry makes requireNotNull
                // throw IllegalArgumentException.
                val creator = requireNotNull(providers[modelClass])
                return creator.get() as T
            }

        }
    }

}
