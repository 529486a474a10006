/*
 * A LinearLayoutManager that logs, instead of crashing, when a layout pass throws
 * IndexOutOfBoundsException. The failed pass simply stops, so children may stay partly laid out
 * until the next layout. It keeps two of the superclass constructors.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Swallows the IndexOutOfBoundsException that RecyclerView may throw while laying out children.
 */
class WrapContentLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context?,
                orientation: Int,
                reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Only a fixed message is logged; the exception itself is not passed to Timber.
            timber.log.Timber.e("IndexOutOfBoundsException in RecyclerView happens")
        }
    }

    constructor(context: Context?,
                attrs: AttributeSet?,
                defStyleAttr: Int,
                defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)
}
