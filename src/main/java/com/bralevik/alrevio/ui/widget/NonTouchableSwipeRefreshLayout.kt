/*
 * A swipe-refresh layout whose onTouchEvent always reports touches as unhandled, so none of the
 * superclass's onTouchEvent drag logic runs.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class NonTouchableSwipeRefreshLayout(context : Context, attrs : AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    override fun onTouchEvent(motionEvent : MotionEvent?) : Boolean {
        return false
    }
}
