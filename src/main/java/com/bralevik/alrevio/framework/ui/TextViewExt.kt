/*
 * Turns on uniform auto-sizing that shrinks text from its current pixel size down to 10 px, in
 * steps of the bite_size dimension.
 */
package com.bralevik.alrevio.framework.ui

import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.bralevik.alrevio.R

fun TextView.enableAutoSize() {
    val maxSize = this.textSize.toInt()
    val minSize = 10
    val step = resources.getDimensionPixelSize(R.dimen.bite_size)

    // Auto-sizing rejects a maximum not above the minimum, so a current size of 10 px or less is
    // left unchanged.
    if(minSize < maxSize){
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSize, maxSize, step, TypedValue.COMPLEX_UNIT_PX)
    }
}
