/*
 * Adapts a Kotlin function into a View click listener, passing the clicked view to it on each
 * click.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.view.View

class CallbackClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
