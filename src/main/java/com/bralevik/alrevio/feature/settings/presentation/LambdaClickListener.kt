package com.bralevik.alrevio.feature.settings.presentation

import android.view.View

/**
 * View.OnClickListener that forwards each click to the given function.
 */
class LambdaClickListener(private val listener:(View) -> Unit): View.OnClickListener {
    /**
     * Passes the clicked view, so one lambda can serve several views.
     */
    override fun onClick(v: View) {
        listener.invoke(v)
    }
}
