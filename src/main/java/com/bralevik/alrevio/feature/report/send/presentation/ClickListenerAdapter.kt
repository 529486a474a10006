package com.bralevik.alrevio.feature.report.send.presentation

import android.view.View

/**
 * Adapts a lambda to a [View.OnClickListener].
 */
class ClickListenerAdapter(
    private val listener: (v: View?) -> Unit
) : View.OnClickListener {
    /**
     * Forwards the view unchanged, so the lambda may receive null.
     */
    override fun onClick(view: View?) {
        listener(view)
    }
}
