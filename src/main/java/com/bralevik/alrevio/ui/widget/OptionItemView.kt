/*
 * A clickable row that inflates OptionItemBinding into itself. It has small vertical padding,
 * normal horizontal padding and the theme's selectable background. The title is read once from the
 * option_title XML attribute at construction. selectedOption reads and writes the option text view
 * directly, so the view keeps no separate copy of the value.
 */
package com.bralevik.alrevio.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.databinding.OptionItemBinding
import com.bralevik.alrevio.util.resolveThemeAttr

/**
 * The TypedArray obtained below is recycled once its values are read.
 */
@SuppressLint("Recycle")
class OptionItemView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
  : ConstraintLayout(context, attrs, defStyleAttr) {

  val viewCache = mutableMapOf<Int, View?>()
  private lateinit var binding: OptionItemBinding
  
  init {
    val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
    val leftRight = resources.getDimensionPixelSize(R.dimen.spacing_normal)
    setPadding(leftRight, padding, leftRight, padding)
    setBackgroundResource(context.resolveThemeAttr(android.R.attr.selectableItemBackground).resourceId)

    // The two-argument binding inflate adds the layout's views as children of this view; it has to
    // run before binding.title or binding.option is used.
    binding = OptionItemBinding.inflate(LayoutInflater.from(context), this)
    val styledAttrs: TypedArray = context.obtainStyledAttributes(attrs,
      R.styleable.OptionItemView,
      defStyleAttr,
      0)

    // getString returns null when option_title is not set in XML, which leaves the title empty.
    binding.title.text = styledAttrs.getString(R.styleable.OptionItemView_option_title)
    styledAttrs.recycle()
  }

  /**
   * The getter returns whatever the option text view currently shows, including text set
   * elsewhere.
   */
  var selectedOption: String
    get() = binding.option.text.toString()
    set(option) {
      binding.option.text = option
    }
}
