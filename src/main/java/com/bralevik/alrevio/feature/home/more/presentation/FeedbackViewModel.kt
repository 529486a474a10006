/*
 * Holds an optional RxJava subscription handle and disposes of it when the view model is cleared.
 */
package com.bralevik.alrevio.feature.home.more.presentation

import com.bralevik.alrevio.framework.BaseViewModel
import io.reactivex.disposables.Disposable

class FeedbackViewModel : BaseViewModel() {
     private var disposable: Disposable? = null

     override fun onCleared() {
          disposable?.dispose()
     }
}
