/*
 * setupRatingBar fills a horizontal row. A chosen rating is emitted on ratingSelected and the
 * sheet then dismisses itself. A cancel by back press or an outside tap completes dismissed
 * instead.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.framework.ui.setupRatingBar
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject

/**
 * Asks for a star rating of a solved report; the rating chosen (1 to 5) is published and the
 * sheet closes.
 */
class RateReminderSheet : BottomSheetDialogFragment() {

    val ratingSelected: PublishSubject<Int> = PublishSubject.create()
    val dismissed: SingleSubject<Unit> = SingleSubject.create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissed.onSuccess(Unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setupRatingBar { rating ->
                ratingSelected.onNext(rating)
                // dismiss() does not cancel the dialog, so dismissed stays pending after a rating
                // is chosen.
                dismiss()
            }
        }
}
