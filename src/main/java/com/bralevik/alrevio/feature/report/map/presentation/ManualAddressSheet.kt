/*
 * Informational sheet on the shared two-button layout. It fills the title and message from
 * resources and keeps only the positive button, which dismisses it; nothing is reported back.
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
 * Shown after an address was typed by hand: the pin still has to be moved onto the place.
 */
class ManualAddressSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogButtonsBinding.inflate(inflater).also { binding ->
            binding.titleText.setText(R.string.manual_address_title)
            binding.messageText.setText(R.string.manual_address_message)
            binding.positiveButton.setText(R.string.ok)
            binding.positiveButton.setOnClickListener { dismiss() }
            // GONE rather than INVISIBLE, so the removed button takes no space in the row.
            binding.negativeButton.visibility = View.GONE
        }.root
}
