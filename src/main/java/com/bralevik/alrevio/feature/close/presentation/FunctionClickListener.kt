/*
 * Wraps a Kotlin lambda as a View.OnClickListener that forwards each clicked view.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.view.View

class FunctionClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
