/*
 * Displays a report status as a pill-shaped card with a tinted icon and label, the card background
 * being the same tint at low alpha.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.graphics.ColorUtils
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.bralevik.alrevio.binding.IconLabelBinding
import com.bralevik.alrevio.R

class ReportStatusChip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.materialCardViewStyle) : MaterialCardView(context, attrs, defStyle) {

    var binding: IconLabelBinding

    init {
        cardElevation = 0f
        // A relative corner size of 0.5 rounds each corner by half the shorter side, giving round
        // ends at any height.
        shapeAppearanceModel = ShapeAppearanceModel()
                .withCornerSize(RelativeCornerSize(0.5f))

        binding = IconLabelBinding.inflate(LayoutInflater.from(context), this)
    }

    fun showStatus(status: String, iconRes: Int, tint: Int) {
        // Matching ignores case, so "closed" or "CLOSED" shows as "Solved", and the recursive call
        // then takes the else branch.
        if ("Closed".equals(status, true)) {
            showStatus("Solved", iconRes, tint)
        } else {
            with(binding) {
                iconView.setImageResource(iconRes)
                iconView.imageTintList = ColorStateList.valueOf(tint)

                labelView.text = status

                // Alpha 25 of 255 keeps about a tenth of the opacity, e.g. an opaque tint shows at
                // roughly 10%.
                setCardBackgroundColor(ColorUtils.setAlphaComponent(tint, 25))
            }
        }
    }

}
