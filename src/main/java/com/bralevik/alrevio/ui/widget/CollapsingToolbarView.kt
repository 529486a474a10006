/*
 * A frame view that inflates an app bar with a collapsing toolbar and a scroll view, then moves
 * child views declared inside it into the inner content container. Styled attributes set the
 * title, a large or small app bar height and the background. After layout, a placeholder in the
 * scroll view is sized to fill the space below the app bar. Once a hosting activity starts, a
 * keyboard listener repeats that sizing whenever the keyboard opens or closes.
 */
package com.bralevik.alrevio.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bralevik.alrevio.R
import kotlinx.android.synthetic.main.widget_collapsing_toolbar.view.*
import com.bralevik.alrevio.util.getThemeColor
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class CollapsingToolbarView
@JvmOverloads
constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : FrameLayout(
    context,
    attrs,
    defStyleAttr
), LifecycleObserver {

    private var inflating = false

    init {
        fitsSystemWindows = true

        // addView reads this flag, so it must be cleared before any XML children of this view are
        // added.
        inflating = true
        LayoutInflater.from(context).inflate(R.layout.widget_collapsing_toolbar, this, true)
        inflating = false

        context.obtainStyledAttributes(attrs, R.styleable.CollapsingToolbarView, defStyleAttr, 0).run {
            collapsingToolbar.title = getString(R.styleable.CollapsingToolbarView_layoutViewTitle)

            // This defaults to true, so the large height applies unless the attribute is set to
            // false.
            val collapsingToolbarSize = getBoolean(R.styleable.CollapsingToolbarView_collapsingToolbarSize, true)
            appBarLayout.layoutParams = (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).apply {
                height = if (collapsingToolbarSize) {
                    context.resources.getDimensionPixelSize(R.dimen.size_collapsing_toolbar_large)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.size_collapsing_toolbar_small)
                }
            }

            setBackgroundColor(
                getColor(
                    R.styleable.CollapsingToolbarView_android_background,
                    context.getThemeColor(R.attr.colorSurface)
                )
            )

            recycle()
        }

        // Posting waits until the scroll view is laid out, so the heights read later are measured
        // values rather than zero.
        postPlaceholderLayout()

        (context as? ComponentActivity)?.lifecycle?.addObserver(this)
    }

    // Children added while inflating the own layout stay here; later ones go to the content container.

    override fun addView(child : View?) {
        addView(child, child?.layoutParams ?: generateDefaultLayoutParams())
    }

    override fun addView(child : View?, params : ViewGroup.LayoutParams?) {
        super.addView(child, params)
        // super.addView runs first even for children that get moved, so such a child is attached
        // to this view and then removed from it before going into contentContainer.
        if (inflating) return
        val parent = (child?.parent as? ViewGroup)
        parent?.removeView(child)
        contentContainer.addView(child, params)
    }

    private fun postPlaceholderLayout() {
        scrollView.post { updatePlaceholderHeight() }
    }

    private fun updatePlaceholderHeight() {
        fullScreenPlaceholder.layoutParams = (fullScreenPlaceholder.layoutParams as FrameLayout.LayoutParams).apply {
            // For example, a 1920 px root, a 560 px app bar and a 32 px medium margin give a
            // placeholder 1328 px tall.
            height = viewRoot.height - appBarLayout.height - context.resources.getDimensionPixelSize(R.dimen.margin_size_medium)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun registerKeyboardListener() {
        (context as? Activity)?.let { activity ->
            KeyboardVisibilityEvent.setEventListener(activity) { isOpen ->
                onKeyboardVisibilityChanged(isOpen)
            }
        }
    }

    private fun onKeyboardVisibilityChanged(isOpen : Boolean) {
        postPlaceholderLayout()
    }

}
