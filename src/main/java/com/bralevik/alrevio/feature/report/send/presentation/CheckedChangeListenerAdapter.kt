/*
 * Lets a lambda serve as a CompoundButton checked-change listener, forwarding each change to it.
 */
package com.bralevik.alrevio.feature.report.send.presentation

import android.widget.CompoundButton

class CheckedChangeListenerAdapter(
    private val listener: (v: CompoundButton?, isChecked: Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        // The button may be null and is passed on unchecked.
        listener(v, isChecked)
    }
}
