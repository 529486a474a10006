/*
 * Tracks the Rx work of a report screen: every subscription goes into one composite that onCleared
 * disposes, and photo uploads are also keyed by photo path.
 */
package com.bralevik.alrevio.feature.report.base.presentation

import com.bralevik.alrevio.framework.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

abstract class BaseReportViewModel : BaseViewModel() {

    protected val compositeDisposable = CompositeDisposable()
    protected val photosDisposableMap = hashMapOf<String, Disposable>()

    open fun startUpload(photo: String) {
        Timber.d("start uploading photo $photo")

        // Starting any upload disposes every upload still held in the map, not only one for this
        // photo.
        photosDisposableMap.values.forEach { it.dispose() }
    }

    open fun stopUpload(photo: String) {
        Timber.d("stop uploading photo $photo")

        photosDisposableMap[photo]?.let {
            it.dispose()
            compositeDisposable.add(it)
        }

        photosDisposableMap.remove(photo)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
