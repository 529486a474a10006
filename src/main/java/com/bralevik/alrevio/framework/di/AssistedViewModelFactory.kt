/*
 * Adapts a ViewModelCreator to the saved-state factory API: the base class supplies a
 * SavedStateHandle tied to the owner's registry, and create passes it straight to the creator.
 */
package com.bralevik.alrevio.framework.di

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * ViewModelProvider Factory that creates ViewModels through a [ViewModelCreator],
 * handing it the [SavedStateHandle].
 */
class AssistedViewModelFactory<V: ViewModel>(
    private val factory: ViewModelCreator<V>,
    owner: SavedStateRegistryOwner,
    bundle: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, bundle) {

    override fun <T : ViewModel?> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Key and modelClass are ignored, so whatever V the creator builds is returned as the
        // requested T.
        @Suppress("UNCHECKED_CAST")
        return factory.create(handle) as T
    }
}
