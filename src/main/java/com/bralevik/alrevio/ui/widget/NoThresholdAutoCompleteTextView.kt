package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import io.intercom.android.R

/**
 * A [AppCompatAutoCompleteTextView] that overrides [enoughToFilter]. Basically an [AppCompatAutoCompleteTextView] that needs
 * 0 text to results suggestions.
 */
class NoThresholdAutoCompleteTextView
@JvmOverloads
constructor(context : Context, attrs : AttributeSet? = null, defStyle : Int = R.attr.autoCompleteTextViewStyle) : AppCompatAutoCompleteTextView(
    context,
    attrs,
    defStyle
) {

    // Always true, so suggestions are filtered even with empty text, ignoring the threshold.
    override fun enoughToFilter() : Boolean = true
}
