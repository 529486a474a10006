/*
 * Fixed-text help sheet on the shared two-button dialog layout with a single OK button; nothing is
 * reported back to the caller.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.DialogButtonsBinding

/**
 * Explains how to place the pin on the map; its only button closes it.
 */
class MapHelpSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogButtonsBinding.inflate(inflater).also { binding ->
            binding.titleText.setText(R.string.map_help_title)
            binding.messageText.setText(R.string.map_help_message)
            binding.positiveButton.setText(R.string.ok)
            binding.positiveButton.setOnClickListener { dismiss() }
            // The second button leaves the layout entirely, so OK stands alone in the button row.
            binding.negativeButton.visibility = View.GONE
        }.root
}
