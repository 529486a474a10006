/*
 * Adapts a String listener to the Editable callback that onTextChanged registers, reporting the
 * EditText's whole current text with its ends trimmed.
 */
package com.bralevik.alrevio.util

import android.text.Editable
import android.widget.EditText

class TextChangedAction(private val changeListener: (String) -> Unit, private val editText: EditText) : (Editable?) -> Unit {

    override fun invoke(edtr: Editable?) {
        edtr.emitTrimmedText()
    }

    private fun Editable?.emitTrimmedText() {
        // Reads editText rather than the received Editable, so a null Editable still reports text.
        changeListener(editText.text.trim().toString())
    }
}

fun EditText.afterTextChanged(changeListener: (String) -> Unit) = onTextChanged(changeListener)
