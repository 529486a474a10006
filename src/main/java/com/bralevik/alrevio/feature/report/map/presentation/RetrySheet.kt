package com.bralevik.alrevio.feature.report.map.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.binding.ButtonPairBinding

import f.a.d0.e

class RetrySheet : BottomSheetDialogFragment() {

    val retrySubject: e<Unit> = e.L()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ButtonPairBinding.inflate(inflater).also { binding ->
            binding.retryButton.setOnClickListener(RetrySheetClickListener {
                // Only retry emits, before dismissing. Cancel emits nothing, so subscribers cannot
                // tell a decline from the sheet simply closing.
                retrySubject.onSuccess(Unit)
                dismiss()
            })
            binding.cancelButton.setOnClickListener(RetrySheetClickListener {
                dismiss()
            })
        }.root
}
