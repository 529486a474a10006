/*
 * An auto-complete field that places whatever drop-down background it is given inside the app's
 * layered menu background.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import com.bralevik.alrevio.R

class AddressAutoCompleteTextView
@JvmOverloads
constructor(context : Context,
            attrs : AttributeSet? = null,
            defStyle : Int = R.attr.autoCompleteTextViewStyle) : AppCompatAutoCompleteTextView(
    context,
    attrs,
    defStyle
) {

    override fun setDropDownBackgroundDrawable(drawable : Drawable?) {
        // A fresh, mutated copy is built from the constant state, so replacing a layer does not
        // change the drawable that other users of menu_background get.
        val menuBackgroundDrawable =
            ContextCompat.getDrawable(context, R.drawable.menu_background)?.constantState?.newDrawable()?.mutate() as? LayerDrawable
        menuBackgroundDrawable?.setDrawableByLayerId(
            R.id.background,
            drawable
        )

        // If the resource is not a LayerDrawable, the as? cast yields null and null is passed to
        // super.
        super.setDropDownBackgroundDrawable(menuBackgroundDrawable)
    }
}
