/*
 * Wraps a lambda as a View.OnClickListener and forwards each click's view to it.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.view.View

class ViewClickListener(
    private val callback: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
