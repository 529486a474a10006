/*
 * Offers retry or cancel for a photo that has no location. Retry dismisses the sheet and then
 * emits Unit on retryClicks. Cancel, back press or an outside tap only close the sheet and emit
 * nothing.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.DialogButtonsBinding
import io.reactivex.subjects.PublishSubject

/**
 * Tells that the chosen photo carries no location; retry emits on retryClicks.
 */
class MissingPhotoLocationSheet : BottomSheetDialogFragment() {

    /**
     * A PublishSubject keeps no value, so only subscribers present at the tap see it; it is never
     * completed here.
     */
    val retryClicks: PublishSubject<Unit> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogButtonsBinding.inflate(inflater).also { binding ->
            binding.titleText.setText(R.string.missing_photo_location_title)
            binding.messageText.setText(R.string.missing_photo_location_message)
            binding.positiveButton.setText(R.string.retry)
            binding.positiveButton.setOnClickListener {
                dismiss()
                retryClicks.onNext(Unit)
            }
            binding.negativeButton.setText(R.string.cancel)
            binding.negativeButton.setOnClickListener { dismiss() }
        }.root
}
