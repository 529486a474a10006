/*
 * Ties the shimmer to visibility: becoming visible shows and starts it, while any other state
 * stops and hides it before the normal visibility change applies.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout

class SkeletonLoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ShimmerFrameLayout(context, attrs, defStyle) {

    override fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                // false defers starting to the next call.
                showShimmer(false)

                startShimmer()
            }
            else -> {
                stopShimmer()

                hideShimmer()
            }
        }

        super.setVisibility(visibility)
    }

}
