/*
 * Builds a horizontal, centred, padded row over the theme's selectable background, inflates a
 * layout holding a text and an icon view, then fills them from the android:text, android:textColor
 * and android:drawable XML attributes.
 */
package com.bralevik.alrevio.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevik.alrevio.R
import com.bralevik.alrevio.util.resolveThemeAttr
import org.jetbrains.anko.textColor

@SuppressLint("Recycle")
class RowItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        /**
         * Set default row item attributes here
         */
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.lpad)
        setPadding(padding, padding, padding, padding)
        // The attribute is resolved to a resource id because setBackgroundResource takes an id,
        // not a theme attribute.
        setBackgroundResource(context.resolveThemeAttr(android.R.attr.selectableItemBackground).resourceId)

        /**
         * Inflate the row item view
         */
        LayoutInflater.from(context)
                .inflate(R.layout.view_row_item, this, true)

        /**
         * Apply the text, text color and icon given as XML attributes
         */
        val values = context.obtainStyledAttributes(attrs, R.styleable.RowItemView, defStyleAttr, 0)
        // Must run after inflation, since bindAttributes looks up R.id.text and R.id.icon among
        // the inflated children.
        bindAttributes(values)
    }

    private fun bindAttributes(values: TypedArray) {
        findViewById<TextView>(R.id.text).apply {
            // getText returns null when the attribute is absent, leaving the row without text.
            text = values.getText(R.styleable.RowItemView_android_text)
            // Without the attribute, the TextView's current color is kept as the fallback.
            textColor = values.getColor(R.styleable.RowItemView_android_textColor, currentTextColor)
        }

        findViewById<ImageView>(R.id.icon).apply {
            // An unset drawable yields null, which leaves the icon empty.
            setImageDrawable(values.getDrawable(R.styleable.RowItemView_android_drawable))
        }

        // The TypedArray must not be read after recycling.
        values.recycle()
    }

}
