// Plain stand-in for Anko (anko-commons / anko-sdk27), which no repository serves any more: the helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.TextView

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource has no getter")
    set(value) = setText(value)

fun android.view.View.dimen(resource: Int): Int = context.dimen(resource)

fun androidx.fragment.app.Fragment.dimen(resource: Int): Int = requireContext().dimen(resource)

fun android.view.View.onClick(l: (v: android.view.View?) -> Unit) = setOnClickListener(l)
