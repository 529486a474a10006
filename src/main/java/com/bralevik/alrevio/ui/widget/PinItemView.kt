/*
 * Shows one PIN slot that scales its text in when given a non-blank character and scales it out
 * when cleared. The enabled flag of the text view, not its text, records whether the slot is
 * filled.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.PinTextBinding

class PinItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    companion object

    val binding = PinTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Starting disabled makes pinChar read as empty until setChar supplies a character.
        binding.pinText.isEnabled = false
        setBackgroundResource(R.drawable.selector_view_pin_item)
    }

    val pinChar: String
        get() {
            val pinText = binding.pinText

            // clear only disables the view and leaves the old text in place, so this check is what
            // makes a cleared slot read as empty.
            return if (pinText.isEnabled) {
                pinText.text.toString()
            } else {
                ""
            }
        }

    fun clear() {
        setChar("")
    }

    fun setChar(text: CharSequence) = with(binding.pinText) {
        // Blank input counts as clearing, e.g. setChar(" ") disables the slot.
        val shouldEnable = text.isNotBlank()

        when (shouldEnable) {
            true -> {
                // Skip the animation if the text is already scaled up
                val animationDelay = if (binding.pinText.scaleX != 0f) 0L else 50L

                this.text = text

                this.isEnabled = true

                // The value above is used as the duration: a slot at scale 0 grows over 50 ms,
                // while one at any other scale snaps to 1 at once.
                animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(animationDelay)
                        .start()
            }
            false -> {
                isEnabled = false

                animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(50)
                        .start()
            }
        }
    }

}
