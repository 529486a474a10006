package com.bralevik.alrevio.framework

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Common base of the screen view models.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * Actions published by a subclass, e.g. a retry that repeats a failed request.
     */
    val navigationEvents = MutableLiveData<() -> Unit>()

    val retryAction get() = navigationEvents

    /**
     * Repeats the last failed request, if any.
     */
    open fun retry() {
        retryAction.value?.invoke()
    }
}
