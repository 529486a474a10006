/*
 * An edit text that lets one caller hook paste actions from the text context menu. Setting a new
 * listener replaces the previous one.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.bralevik.alrevio.R

class CustomEditText
@JvmOverloads
constructor(context : Context, attrs : AttributeSet? = null, defStyle : Int = R.attr.editTextStyle) : AppCompatEditText(
    context,
    attrs,
    defStyle
) {

    private var pasteListener : (() -> Unit)? = null

    fun setOnPasteListener(listener : () -> Unit) {
        pasteListener = listener
    }

    override fun onTextContextMenuItem(id : Int) : Boolean =
        when (id) {
            android.R.id.paste -> {
                // The listener fires before super performs the paste, so the pasted text is not
                // yet in the field when it runs.
                pasteListener?.invoke()
                super.onTextContextMenuItem(id)
            }
            else -> super.onTextContextMenuItem(id)
        }
}
