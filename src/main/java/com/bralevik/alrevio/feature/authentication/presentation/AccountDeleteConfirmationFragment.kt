/*
 * Shows the selected deletion reason and asks the user to confirm the deletion. It shares the
 * activity-scoped AccountDeleteViewModel with AccountDeleteActivity. The reason it observes and
 * the submit it triggers therefore go to the same instance whose viewState the activity renders.
 * For some reasons it inflates extra content: a link to notification preferences, a link to the
 * privacy policy, or a text field whose edits are sent back through updateDetails.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ButtonCardBinding
import com.bralevik.alrevio.feature.authentication.model.AccountDeleteReason
import com.bralevik.alrevio.feature.settings.presentation.NotificationPreferencesActivity
import com.bralevik.alrevio.util.KeyboardUtils
import com.bralevik.alrevio.util.openWebView
import com.jakewharton.rxbinding2.widget.textChanges
import dagger.android.support.AndroidSupportInjection

class AccountDeleteConfirmationFragment : Fragment() {
    private lateinit var binding: ButtonCardBinding
    private val viewModelDelegate = activityViewModels<AccountDeleteViewModel>()
    private val viewModel: AccountDeleteViewModel
        get() = viewModelDelegate.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // bindReason only touches a live binding.
        viewModel.reason.observe(viewLifecycleOwner) { bindReason(it) }
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ButtonCardBinding.inflate(inflater)

        binding.firstButton.setOnClickListener {
            // The first button abandons the flow by finishing the host activity.
            activity?.finish()
        }
        binding.secondButton.setOnClickListener {
            context?.let { context ->
                MaterialAlertDialogBuilder(context, R.style.style_130012)
                    .setTitle(R.string.text_12001e)
                    .setMessage(R.string.text_12001d)
                    .setPositiveButton(R.string.text_120106) { _, _ ->
                        activity?.let { KeyboardUtils.hideKeyboard(it) }
                        // Deletion starts only after the user confirms in the dialog. The keyboard
                        // is hidden first so it is not left open while the request runs.
                        viewModel.submit()
                    }
                    .setNegativeButton(R.string.text_120105, null)
                    .show()
            }
        }

        return binding.root
    }

    private fun bindReason(reason: AccountDeleteReason?) {
        if (reason == null) return

        binding.titleView.setText(reason.title)
        binding.subtitleView.setText(reason.description)

        context?.let { context ->
            binding.contentLayout.removeAllViews()

            if (reason is AccountDeleteReason.TooManyCommunication) {
                val inflater = LayoutInflater.from(context)
                val reasonBinding = reason.getBinding(inflater, binding.contentLayout)
                val textView = reasonBinding.textView

                textView.setOnClickListener {
                    val intent = NotificationPreferencesActivity.createIntent(context)
                    startActivity(intent)
                }
            } else if (reason is AccountDeleteReason.PrivacyConcerns) {
                val inflater = LayoutInflater.from(context)
                val reasonBinding = reason.getBinding(inflater, binding.contentLayout)
                val textView = reasonBinding.text
                textView.setOnClickListener {
                    val title = getString(R.string.more_btn_label_privacy_policy)
                    val url = "https://www.company.example/privacy-mobile"
                    context.openWebView(title, url)
                }
            } else if (reason is AccountDeleteReason.Other) {
                val inflater = LayoutInflater.from(context)
                val reasonBinding = reason.getBinding(inflater, binding.contentLayout)
                reasonBinding.inputField.setHint(R.string.text_120023)
                val inputField = reasonBinding.inputField
                // RxBinding's textChanges emits the current text when subscribed and then each
                // edit. Every change, including the setText below, is therefore forwarded to
                // updateDetails.
                inputField.textChanges().subscribe { sequence ->
                    viewModel.updateDetails(sequence.toString())
                }

                // Restores text entered earlier, which is held on the Other singleton. This runs
                // after the subscription, so the restored value also passes through updateDetails.
                reasonBinding.inputField.setText(reason.details)
            }
        }
    }
}
