/*
 * Builds one ViewModel type from a SavedStateHandle.
 */
package com.bralevik.alrevio.framework.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

interface ViewModelCreator<T : ViewModel> {
    fun create(savedStateHandle: SavedStateHandle): T
}
