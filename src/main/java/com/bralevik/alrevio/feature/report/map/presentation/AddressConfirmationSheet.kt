/*
 * Shows the address passed in the arguments and reports the user's answer through three Clicks
 * lists. Confirm and search each dismiss the sheet and then run their listeners. cancelClicks runs
 * only when the dialog is cancelled by back press or an outside tap, because dismiss() does not
 * cancel it. Listeners live only in this instance's fields, so a recreated sheet has none until
 * they are added again.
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
 * Asks the user to confirm the address found for the pin (argument "address"), or to search for
 * another one; each choice runs the listeners given to its clicks.
 */
class AddressConfirmationSheet : BottomSheetDialogFragment() {

    /**
     * Listeners run in the order they were added; adding one twice runs it twice, and none can be
     * removed.
     */
    class Clicks {
        private val listeners = mutableListOf<() -> Unit>()

        fun listen(listener: () -> Unit) {
            listeners.add(listener)
        }

        fun emit() = listeners.forEach { it() }
    }

    val confirmClicks = Clicks()
    val cancelClicks = Clicks()
    val searchClicks = Clicks()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogButtonsBinding.inflate(inflater).also { binding ->
            binding.titleText.setText(R.string.address_confirmation_title)
            // With no arguments or no "address" key this is null, which leaves the message empty.
            binding.messageText.text = arguments?.getString("address")
            binding.positiveButton.setText(R.string.address_confirmation_confirm)
            binding.positiveButton.setOnClickListener {
                dismiss()
                confirmClicks.emit()
            }
            binding.negativeButton.setText(R.string.address_confirmation_search)
            binding.negativeButton.setOnClickListener {
                dismiss()
                searchClicks.emit()
            }
        }.root

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        cancelClicks.emit()
    }
}
