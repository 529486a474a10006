/*
 * Shows an address from the "address" argument in a bottom sheet and reports the user's choice
 * through three completable subjects that callers subscribe to. Tapping the subtitle completes
 * confirmSubject, tapping the title completes dismissSubject, and the action button only cancels.
 * Every path cancels the dialog, which reaches onCancel and so completes cancelSubject as well.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.binding.ButtonTextsBinding
import io.reactivex.subjects.CompletableSubject

class AddressConfirmDialog: BottomSheetDialogFragment() {

    companion object

    val confirmSubject = CompletableSubject.create()
    val cancelSubject = CompletableSubject.create()
    val dismissSubject = CompletableSubject.create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelSubject.onComplete()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ButtonTextsBinding.inflate(inflater)

        val address = arguments?.getString("address")
        if (address != null) {
            binding.subtitleView.text = address
            binding.subtitleView.setOnClickListener(::onConfirmClicked)
        } else {
            // With no address the subtitle gets no click listener, so confirmation cannot happen,
            // and the sheet cancels itself, which signals through cancelSubject.
            dialog?.cancel()
        }

        binding.titleView.setOnClickListener(::onCancelClicked)
        binding.actionButton.setOnClickListener(::onDismissClicked)

        return binding.root
    }

    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dialog?.cancel()
        confirmSubject.onComplete()
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dialog?.cancel()
        dismissSubject.onComplete()
    }

    private fun onDismissClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dialog?.cancel()
    }
}
