/*
 * Builds the app's styled Material dialogs: a delete confirmation with a checkbox, a submitted
 * notice, and a loading dialog that only back can close. Each dialog is shown at once, and results
 * come back through the callbacks.
 */
package com.bralevik.alrevio.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.CheckableRowBinding
import org.jetbrains.anko.textResource

object DialogHelper {

    /**
     * The checkbox is read only when Delete is pressed, so onAction gets whatever state the user
     * last set.
     */
    fun showDeleteReportDialog(activity: Activity, onAction: (checkBoxValue: Boolean) -> Unit) = activity.run {
        val binding = CheckableRowBinding.inflate(LayoutInflater.from(this))
        binding.textView.textResource = R.string.delete_report_dialog_checkbox_description
        MaterialAlertDialogBuilder(this, R.style.DialogStyle)
                .apply {
                    setTitle(R.string.delete_report_dialog_title)
                    setView(binding.root)
                    // Hides the keyboard through this@run, the activity, because inside apply
                    // "this" is the builder.
                    setPositiveButton(R.string.delete) { dialog, _ ->
                        KeyboardUtils.hideKeyboard(this@run)
                        onAction(binding.checkBox.isChecked)
                    }
                    // No listener, so the button only dismisses. A dismiss is not a cancel, so the
                    // cancel event below is not tracked for it.
                    setNegativeButton(R.string.cancel, null)
                    // Fires on back or on a touch outside the dialog, and is tracked as a cancel.
                    setOnCancelListener {
                        CompositeAnalyticsTracker.trackEventById(R.string.delete_report_cancel)
                    }
                }
                .show()
    }

    /**
     * Tells that the feedback was sent; the button and back both call onDismiss.
     */
    fun showSubmittedDialog(activity: Activity, onDismiss: () -> Unit): Dialog =
            MaterialAlertDialogBuilder(activity, R.style.DialogStyle)
                    .setMessage(R.string.close_report_closed)
                    .setPositiveButton(R.string.generic_ok) { _, _ -> onDismiss() }
                    .setOnCancelListener { onDismiss() }
                    .show()

    /**
     * Touching outside is turned off after show, so only back cancels the dialog and reaches
     * onCancel.
     */
    fun showCancelableDialog(activity: Activity, onCancel: () -> Unit): Dialog =
            MaterialAlertDialogBuilder(activity, R.style.TransparentDialogStyle)
                    .setView(R.layout.dialog_loading_view)
                    .setOnCancelListener { onCancel() }
                    .show()
                    .also { it.setCanceledOnTouchOutside(false) }
}
