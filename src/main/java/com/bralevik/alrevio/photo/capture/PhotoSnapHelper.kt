/*
 * Adds a fixed offset to snap distances for every target except a divider, pushing the snap
 * further in the direction it was already going.
 */
package com.bralevik.alrevio.photo.capture

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper as r
import com.bralevik.alrevio.R
import org.jetbrains.anko.dimen

class PhotoSnapHelper(private val padding: Int) : r() {
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = super.calculateDistanceToFinalSnap(layoutManager, targetView)
        if (out != null && targetView.tag != targetView.context.getString(R.string.divider)) {
            // Example: with padding 40 and image_margin 16 the offset is 28, so -100 becomes -128,
            // and 100 or 0 becomes 128 or 28; only the x distance changes.
            val offset = (padding + targetView.dimen(R.dimen.image_margin)) / 2
            if (out[0] < 0) out[0] -= offset else out[0] += offset
        }
        return out
    }
}
