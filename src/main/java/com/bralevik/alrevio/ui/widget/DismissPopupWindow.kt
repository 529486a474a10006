/*
 * Puts an inflated layout into a focusable, wrap-content popup window; the layout is inflated
 * without a parent, and any click on it dismisses the popup.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

class DismissPopupWindow(context: Context, @LayoutRes layout: Int) :
    PopupWindow(WRAP_CONTENT, WRAP_CONTENT) {

  init {
    contentView = LayoutInflater.from(context)
        .inflate(layout, null, false)
        .also { view ->
          view.setOnClickListener { dismiss() }
        }
    isFocusable = true
  }
}
