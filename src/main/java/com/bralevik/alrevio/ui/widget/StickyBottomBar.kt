/*
 * A vertical bar whose direct children come only from the inflated container binding. Any view
 * added after init, including children declared in XML, is moved into binding.containerLayout.
 * Raising the elevation fades in the separator view.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ContainerBinding
import org.jetbrains.anko.dimen

class StickyBottomBar
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

  // Stays true only while init inflates the binding, so the binding's own views remain direct
  // children of the bar.
  private var isInitializing: Boolean = true
  private val binding: ContainerBinding

  init {
    orientation = VERTICAL

    binding = ContainerBinding.inflate(LayoutInflater.from(context), this)

    isInitializing = false
  }

  override fun addView(child: View?) {
    // The child's own layout params are kept when present, so the two-argument override gets them.
    addView(child, child?.layoutParams ?: generateDefaultLayoutParams())
  }

  override fun setElevation(elevation: Float) {
    super.setElevation(elevation)
    // The alpha is the elevation divided by sticky_bottom_bar_elevation, clamped to 0..1. For
    // example, half that dimen gives 0.5, and twice it gives 1.
    binding.separatorView.alpha = (elevation / context.dimen(R.dimen.sticky_bottom_bar_elevation)).coerceIn(0f..1f)
  }

  override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
    super.addView(child, params)

    // The superclass addView has already attached the child here, so after init it has to be
    // detached before it moves into the container.
    if (isInitializing) {
      return
    }

    (child?.parent as? ViewGroup)?.removeView(child)
    binding.containerLayout.addView(child, params)
  }
}
