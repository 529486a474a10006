package com.bralevik.alrevio.framework

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Common base of the screen view models.
 */
abstract class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * Actions published by a subclass, e.g. a retry that repeats a failed request.
     */
    val navigationEvents = MutableLiveData<() -> Unit>()

    /**
     * The action that repeats the request that failed last; retry() runs it.
     */
    val retryAction = MutableLiveData<() -> Unit>()

    open fun retry() {
        retryAction.value?.invoke()
    }
}
