/*
 * Gives each cell of a grid list with spanCount columns its outer margins, splitting every
 * spacing-pixel gap between neighbouring columns so each column loses the same width.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column

        if (includeEdge) {
            // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30: each cell loses 40 and every inner gap totals 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) // top edge
                outRect.top = spacing
            outRect.bottom = spacing // item bottom
        } else {
            // Same split with no outer margins: 0/20, 10/10 and 20/0 for 3 columns at spacing 30,
            // and the first row gets no top gap.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount)
                outRect.top = spacing // item top
        }
    }

}
