/*
 * Adapts a Kotlin lambda to View.OnClickListener, handing it the clicked view.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.view.View

class ItemClickListener(
       private val callback: (View) -> Unit
) : View.OnClickListener {
       override fun onClick(view: View) {
              callback(view)
       }
}
