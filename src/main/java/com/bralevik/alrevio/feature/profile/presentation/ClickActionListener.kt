/*
 * Wraps a lambda as a View.OnClickListener, forwarding each clicked view to it.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.view.View

class ClickActionListener(private val clickAction: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        clickAction.invoke(v)
    }
}
