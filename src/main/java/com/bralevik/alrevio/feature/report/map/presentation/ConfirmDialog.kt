/*
 * Bottom sheet with two buttons: negativeButton emits Unit on confirmSubject and then dismisses
 * the sheet, while positiveButton only cancels it.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.binding.DualButtonBinding
import io.reactivex.subjects.SingleSubject

class ConfirmDialog : BottomSheetDialogFragment() {

    /**
     * Succeeds only through onConfirmClicked; cancelling never signals it, so subscribers waiting
     * on it stay pending.
     */
    val confirmSubject = SingleSubject.create<Unit>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DualButtonBinding.inflate(inflater)

        binding.negativeButton.setOnClickListener(::onConfirmClicked)
        binding.positiveButton.setOnClickListener { dialog?.cancel() }

        return binding.root
    }

    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        confirmSubject.onSuccess(Unit)
        dismiss()
    }
}
