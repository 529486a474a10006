/*
 * Adapts a two-argument lambda to CompoundButton.OnCheckedChangeListener, forwarding the button
 * and its new checked state on every change.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.widget.CompoundButton

class CheckedChangeListenerAdapter(
    private val action: (buttonView: CompoundButton, isChecked: Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        action(buttonView, isChecked)
    }
}
