// Plain stand-in for Anko (org.jetbrains.anko:anko-sdk27, not served): the view resource setters and the
// attribute dimension helper the app calls.
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(value) = setImageResource(value)

fun Context.dimenAttr(attribute: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attribute, value, true)
    return TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
}
