/*
 * Builds the sheet in code as a vertical list of three icon-and-text rows, each tied to its own
 * PublishSubject. Solved and unsolved publish and then dismiss; the info row publishes but leaves
 * the sheet open. dismissed succeeds only when the dialog is cancelled, since dismiss() from a row
 * does not cancel it.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.IconTextBinding
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject

/**
 * Asks whether an open report has been solved; each choice is published and then the sheet closes.
 */
class CloseReminderSheet : BottomSheetDialogFragment() {

    val solvedClicked: PublishSubject<Unit> = PublishSubject.create()
    val unsolvedClicked: PublishSubject<Unit> = PublishSubject.create()
    val infoClicked: PublishSubject<Unit> = PublishSubject.create()
    /**
     * A SingleSubject succeeds once and replays that value to later subscribers, unlike the three
     * PublishSubjects, which keep nothing.
     */
    val dismissed: SingleSubject<Unit> = SingleSubject.create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissed.onSuccess(Unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addChoice(inflater, R.drawable.ic_option_solved, R.string.summary_option_solved, solvedClicked, true)
            addChoice(inflater, R.drawable.ic_option_unsolved, R.string.summary_option_unsolved, unsolvedClicked, true)
            addChoice(inflater, R.drawable.ic_interrogation, R.string.close_reminder_info, infoClicked, false)
        }

    private fun LinearLayout.addChoice(inflater: LayoutInflater, @DrawableRes icon: Int, @StringRes title: Int,
                                       subject: PublishSubject<Unit>, closes: Boolean) {
        IconTextBinding.inflate(inflater).apply {
            // this.icon is the binding's image view; the bare name icon would be the drawable
            // parameter.
            this.icon.setImageResource(icon)
            text.setText(title)
            root.setOnClickListener {
                subject.onNext(Unit)
                // onNext comes first, so subscribers are called before dismiss() is requested.
                if (closes) dismiss()
            }
            addView(root)
        }
    }
}
