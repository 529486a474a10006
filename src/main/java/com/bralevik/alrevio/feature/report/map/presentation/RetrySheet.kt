/*
 * Shows a two-button bottom sheet that offers a retry. The positive button emits once on
 * retrySubject and dismisses, while the negative button only dismisses, so subscribers see no
 * event from it. retrySubject is created per instance, so a sheet the system recreates has a new
 * subject with no subscribers.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.binding.ButtonPairBinding

import io.reactivex.subjects.SingleSubject

class RetrySheet : BottomSheetDialogFragment() {

    val retrySubject: SingleSubject<Unit> = SingleSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ButtonPairBinding.inflate(inflater).also { binding ->
            binding.positiveButton.setOnClickListener(RetrySheetClickListener {
                retrySubject.onSuccess(Unit)
                dismiss()
            })
            binding.negativeButton.setOnClickListener(RetrySheetClickListener {
                dismiss()
            })
        }.root
}
