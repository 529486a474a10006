/*
 * Builds a bottom sheet that lists icon-and-label options. Callers register options with addOption
 * before the view is created. onCreateView then turns each option, in the order added, into a row
 * of a vertical LinearLayout. Tapping a row runs that option's action and then dismisses the
 * sheet. Cancelling the sheet emits on cancelSubject. Options added after onCreateView do not show
 * until the view is created again.
 */
package com.bralevik.alrevio.ui.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.IconTextBinding
import io.reactivex.subjects.SingleSubject
import org.jetbrains.anko.dimen

class OptionsBottomSheet : BottomSheetDialogFragment() {

    private val options = mutableListOf<Option>()
    /**
     * A SingleSubject keeps only its first success, so a later cancel on the same instance emits
     * nothing more.
     */
    val cancelSubject: SingleSubject<Unit> = SingleSubject.create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelSubject.onSuccess(Unit)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val optionLayout = LinearLayout(context)
            .apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.VERTICAL
                removeAllViews()
            }

        options.forEach { option ->
            IconTextBinding.inflate(inflater)
                .apply {
                    icon.setImageResource(option.icon)

                    text.setText(option.title)
                    // A null color leaves the text color that the inflated layout already has.
                    option.color?.let {
                        val color = ContextCompat.getColor(optionLayout.context, it)
                        text.setTextColor(color)
                    }
                    // The option's action runs before dismiss() is called.
                    root.setOnClickListener {
                        option.action()
                        dismiss()
                    }
                    optionLayout.addView(root)
                }
        }

        // The same half-gutter padding goes above and below the list, so the first and last rows
        // sit off the sheet's edges.
        val optionOffsetY = optionLayout.context.dimen(R.dimen.keyline_gutter_half)
        return optionLayout.apply {
            setPadding(0, optionOffsetY, 0, optionOffsetY)
        }
    }

    fun addOption(@DrawableRes icon: Int,
                  @StringRes title: Int,
                  @ColorRes color: Int?,
                  action: () -> Unit
    ) {
        options.add(Option(icon, title, color, action))
    }

    fun addOption(@DrawableRes icon: Int,
                  @StringRes title: Int,
                  action: () -> Unit
    ) {
        // A null color keeps the layout's own text color for this option.
        addOption(icon, title, null, action)
    }

    private class Option(@DrawableRes val icon: Int,
                         @StringRes val title: Int,
                         @ColorRes val color: Int?,
                         val action: () -> Unit
    )
}
