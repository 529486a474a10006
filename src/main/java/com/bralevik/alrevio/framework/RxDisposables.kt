package com.bralevik.alrevio.framework

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adds this disposable to disposables, so it is disposed with them.
 */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable = apply { disposables.add(this) }
