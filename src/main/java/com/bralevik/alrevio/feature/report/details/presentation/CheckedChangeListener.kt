/*
 * Adapts a Kotlin lambda to CompoundButton.OnCheckedChangeListener, passing the button and its new
 * checked state straight through.
 */
package com.bralevik.alrevio.feature.report.details.presentation

import android.widget.CompoundButton

class CheckedChangeListener(private val listener: (CompoundButton, Boolean) -> Unit): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener(buttonView,isChecked)
    }
}
