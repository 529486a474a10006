package com.bralevik.alrevio.photo.capture

import android.view.View

/**
 * Click listener that forwards clicks to the given callback
 */
class ActionClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    /**
     * The clicked view is passed on; the callback may ignore it.
     */
    override fun onClick(v: View) {
        callback.invoke(v)
    }
}
