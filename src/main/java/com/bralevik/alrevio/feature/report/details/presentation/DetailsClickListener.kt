/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view through.
 */
package com.bralevik.alrevio.feature.report.details.presentation

import android.view.View

class DetailsClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        callback(v)
    }
}
