/*
 * Adapts a Kotlin function to View.OnClickListener, calling it with the clicked view.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import android.view.View

internal class FunctionClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        listener(v)
    }
}
