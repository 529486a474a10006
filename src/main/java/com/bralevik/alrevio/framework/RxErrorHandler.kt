package com.bralevik.alrevio.framework

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * The global RxJava error handler: errors that no subscriber can take any more (for example one
 * that arrives after disposal) are logged instead of crashing the app.
 */
class RxErrorHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Timber.w(error, "Undeliverable Rx error")
    }
}
