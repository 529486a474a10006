/*
 * Shows a row with a label and a SwitchCompat, both inflated from view_toggle_item, with a
 * selectable-item background. The label text comes from the labelText attribute. The switch is
 * read and changed through isChecked, toggle and isToggleChecked. setViewState controls whether
 * the row can be clicked, and setEnabled passes the enabled state down to the label and the
 * switch.
 */
package com.bralevik.alrevio.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import com.bralevik.alrevio.R
import com.bralevik.alrevio.util.resolveThemeAttr

/**
 * The TypedArray obtained in init is recycled in bindAttributes, away from where it is obtained.
 */
@SuppressLint("Recycle")
class ToggleItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.keyline_gutter)
        setPadding(padding, 0, padding, 0)

        // Resolves the theme's selectable-item background so the whole row shows touch feedback.
        val outValue = context.resolveThemeAttr(android.R.attr.selectableItemBackground)
        setBackgroundResource(outValue.resourceId)

        LayoutInflater.from(context).inflate(R.layout.view_toggle_item, this, true)

        val a =
                context.obtainStyledAttributes(attrs, R.styleable.ToggleItemView, defStyleAttr, 0)

        bindAttributes(a)
    }

    private fun bindAttributes(a: TypedArray) {
        findViewById<TextView>(R.id.text).text = a.getText(R.styleable.ToggleItemView_labelText)
        a.recycle()
    }

    // Returns false when the switch is hidden, whatever its checked state. isChecked reads the
    // switch either way.
    fun isToggleChecked() =
            findViewById<SwitchCompat>(R.id.toggle).takeIf { it.isVisible }?.isChecked == true

    sealed class ViewState {
        object Loading : ViewState()
        object Enabled : ViewState()
        object Disabled : ViewState()
    }

    fun setViewState(viewState: ViewState) {
      // Enabled flips the switch each time it is applied, so applying it twice leaves the switch
      // as it was. Loading keeps the row clickable without touching the switch.
      when(viewState) {
        ViewState.Loading -> {
          isClickable = true
        }

        ViewState.Enabled -> {
          toggle()
          isClickable = true
        }

        ViewState.Disabled -> {
          isClickable = false
        }
      }
    }

    fun toggle() {
        // A hidden switch is left unchanged.
        findViewById<SwitchCompat>(R.id.toggle).takeIf { it.isVisible }?.toggle()
    }

    var isChecked: Boolean
        get() = findViewById<SwitchCompat>(R.id.toggle).isChecked
        set(isChecked) {
            findViewById<SwitchCompat>(R.id.toggle).isChecked = isChecked
        }

    override fun setEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.text).isEnabled = enabled
        findViewById<SwitchCompat>(R.id.toggle).isEnabled = enabled
        // The label and the switch are set first, then the row itself.
        super.setEnabled(enabled)
    }
}
