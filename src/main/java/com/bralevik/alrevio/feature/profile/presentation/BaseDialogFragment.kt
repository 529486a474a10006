/*
 * Wraps each subclass's content in a shared layout that has a cancel button, and hosts it in a
 * themed AlertDialog. The dialog also exposes a signal that completes when it is dismissed.
 * Injection happens in onAttach. onCreateDialog then decides cancelability from isDismissBlocked,
 * inflates the binding, and asks the subclass to fill contentContainer before building the dialog.
 * onDismiss completes the shared subject, so anything holding dismissSignal learns that the dialog
 * closed.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ImageDetailBinding
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

abstract class BaseDialogFragment : DialogFragment() {

    lateinit var factory: ViewModelProvider.Factory

    lateinit var repository: UserPreferences

    lateinit var baseBinding: ImageDetailBinding

    override fun onAttach(context: Context) {
        // Injection is done before super.onAttach, so injected members are set before any later
        // lifecycle step reads them; the lateinit fields throw if they are read before being set.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Completes at most once, since a CompletableSubject ignores further onComplete calls. A
     * subscriber that arrives after dismissal completes immediately.
     */
    private val dismissSubject = CompletableSubject.create()

    /**
     * hide() hands out only the Completable view, so callers cannot complete the subject
     * themselves.
     */
    val dismissSignal: Completable
        get() = dismissSubject.hide()

    /**
     * Called during onCreateDialog, only when a context exists, with the container from the shared
     * layout; the subclass adds its own views there.
     */
    protected abstract fun attachContent(container: ViewGroup)

    /**
     * Built on first access. If the fragment has no context at that moment, the lazy value stays
     * null for the fragment's lifetime.
     */
    protected val errorDialog: AlertDialog? by lazy {
        context?.let{AlertDialog.Builder(requireContext())
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(R.string.ok, null)
            .create()
        }
    }

    protected abstract fun isDismissBlocked(): Boolean

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A blocked dismissal makes the fragment non-cancelable, and that same flag hides the
        // cancel button below.
        isCancelable = !isDismissBlocked()
        val inflater: LayoutInflater = LayoutInflater.from(context)
        baseBinding = ImageDetailBinding.inflate(inflater, null, false)

            // INVISIBLE keeps the button's space in the layout, so the content does not shift when
            // dismissal is blocked.
            baseBinding.btnCancel.visibility = if (isCancelable) View.VISIBLE else View.INVISIBLE
            baseBinding.btnCancel.setOnClickListener {
                dismiss()
            }

        // Without a context, no subclass content is attached and the default dialog from
        // DialogFragment is returned instead.
        context?.let {
            attachContent(baseBinding.contentContainer)
            return AlertDialog.Builder(requireContext(), R.style.CustomDialogTheme)
                .setView(baseBinding.root)
                .create()
                .apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissSubject.onComplete()
    }

    override fun onResume() {
        // Resize the dialog window for the soft keyboard and keep the keyboard shown,
        // so the edit text stays inside the visible area
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        super.onResume()
    }
}
