package com.bralevik.alrevio.framework

import androidx.lifecycle.Observer

/**
 * Passes each non-null value to render; null values are skipped.
 */
class LiveDataObserver<T>(private val render: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T?) {
        value?.let(render)
    }
}

typealias ObserverAdapter<T> = LiveDataObserver<T>

typealias FunctionObserver<T> = LiveDataObserver<T>
