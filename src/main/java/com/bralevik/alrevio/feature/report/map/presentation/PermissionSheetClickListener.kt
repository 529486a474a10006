/*
 * Forwards each click to the given lambda; PermissionRationaleSheet uses it for its negative
 * button.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.view.View

class PermissionSheetClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
