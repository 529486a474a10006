/*
 * CoordinatorLayout that keeps the top system-window inset in insetTop for its users while its
 * children receive only the bottom inset.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.coordinatorlayout.R

class NoInsetTopCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.coordinatorLayoutStyle
) :
    CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Updated on every inset dispatch and stays 0 until the first one arrives.
     */
    var insetTop = 0

    // Remembers the top inset and passes only the bottom inset on to the children
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        insetTop = insets.systemWindowInsetTop
        // For insets with top 24 and bottom 48, insetTop becomes 24 and the children see left, top
        // and right 0 with bottom 48.
        return super.dispatchApplyWindowInsets(
            insets.replaceSystemWindowInsets(
                0,
                0,
                0,
                insets.systemWindowInsetBottom
            )
        )
    }
}
