/*
 * Forwards each focus change of a view, with its new focus flag, to the given callback.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.view.View

class FocusChangeHandler(private val callback: (View, Boolean) -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        callback.invoke(v, hasFocus)
    }
}
