/*
 * Adapts a lambda to View.OnTouchListener. The lambda's Boolean result tells Android whether the
 * touch was consumed.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.view.MotionEvent
import android.view.View

class ViewTouchListener(
    private val callback: (View, MotionEvent) -> Boolean
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = callback(view, event)
}
