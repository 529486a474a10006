/*
 * Shows the account-deletion reasons as a radio list and keeps it in step with an activity-scoped
 * view model. Checking a button writes that reason to the view model. The view model's reason
 * LiveData then drives `selectReason`, which checks the matching button and enables the continue
 * button, which navigates to the confirm destination. The buttons are built in `onCreateView`
 * before `onActivityCreated` starts observing, so the lookup by tag has views to find.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.RadioButtonBinding
import com.bralevik.alrevio.binding.RadioFormBinding
import com.bralevik.alrevio.feature.authentication.model.AccountDeleteReason
import dagger.android.support.AndroidSupportInjection

class AccountDeleteFragment : Fragment() {

    private lateinit var binding: RadioFormBinding

    private val viewModel: AccountDeleteViewModel by activityViewModels()

    companion object {
        // The list order sets the button order, and each reason object doubles as its button's
        // tag, which `selectReason` matches on.
        private val reasons = listOf(
            AccountDeleteReason.ReportNotResolved,
            AccountDeleteReason.TooManyCommunication,
            AccountDeleteReason.PrivacyConcerns,
            AccountDeleteReason.Other
        )
    }

    private fun populateReasons() {
        with(binding.radioGroup) {
            // Clearing first keeps a re-created view from holding duplicate buttons; the continue
            // button stays disabled until an observed reason matches a button.
            removeAllViews()
            binding.button.isEnabled = false
            reasons.forEach { reason ->
                val button = RadioButtonBinding.inflate(LayoutInflater.from(context), this, true).root
                button.text = getString(reason.title)
                button.tag = reason
                // Only the checked event is forwarded, so the button unchecked by the radio group
                // never writes to the view model.
                button.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        viewModel.selectReason(reason)
                    }
                }
            }
        }
    }

    private fun selectReason(reason: AccountDeleteReason?) {
        // A null reason or a reason with no matching tag returns here, so the continue button
        // stays disabled.
        val button =
            binding.radioGroup.children.firstOrNull { it.tag == reason } as? RadioButton ?: return
        // Checking the button fires its listener, which sets the same reason again and re-triggers
        // this method; the guard stops that second pass from doing it again.
        if (!button.isChecked) {
            button.isChecked = true
        }
        with(binding.button) {
            isEnabled = true
            setOnClickListener { navigateToNext(it) }
        }
    }

    private fun navigateToNext(view: View) {
        view.findNavController().navigate(R.id.navigation_authentication_account_delete_confirm)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with the view lifecycle means a re-created view gets the current reason at
        // once and restores the checked button.
        viewModel.reason.observe(viewLifecycleOwner) {
            selectReason(it)
        }
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RadioFormBinding.inflate(inflater)
        populateReasons()
        return binding.root
    }

}
