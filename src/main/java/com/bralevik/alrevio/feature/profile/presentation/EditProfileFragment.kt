/*
 * Shows a non-cancelable dialog for editing a first and last name. attachContent inflates the two
 * inputs into the base dialog and enables Save only while both are non-blank; Save copies the
 * inputs into the view model and saves. onActivityCreated gets the ProfileViewModel and observes
 * three streams: user details fill the inputs, view state drives the loading layout and error
 * dialog, and validation sets the field errors. binding and viewModel are lateinit, so each must
 * be assigned before any observer or click handler that reads it runs.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.TextInputPairBinding
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.onTextChanged
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.model.UserDetails

class EditProfileFragment : BaseDialogFragment() {

    private lateinit var binding: TextInputPairBinding

    private lateinit var viewModel: ProfileViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this, factory).get(ProfileViewModel::class.java)
        viewModel.init()

        viewModel.userDetails().observe(this, LiveDataObserver(this::prefillUserDetails))
        viewModel.viewState().observe(this, LiveDataObserver(this::render))
        viewModel.validationState().observe(this, LiveDataObserver(this::validateUserDetails))
    }

    private fun saveInputs() {
        viewModel.setFirstName(binding.firstInput.text.toString())
        viewModel.setLastName(binding.secondInput.text.toString())
    }

    private fun validateUserDetails(validation: ProfileViewModel.UserDetailsValidation) {
        // A null error clears the message, and isErrorEnabled is switched in step so the error
        // area only appears for an invalid field.
        binding.firstLayout.error = if (!validation.isFirstNameValid) {
            getString(R.string.error_required)
        } else {
            null
        }
        binding.firstLayout.isErrorEnabled = !validation.isFirstNameValid

        binding.secondLayout.error = if (!validation.isLastNameValid) {
            getString(R.string.error_required)
        } else {
            null
        }
        binding.secondLayout.isErrorEnabled = !validation.isLastNameValid
    }

    private fun prefillUserDetails(userDetails: UserDetails) {
        binding.firstInput.setText(userDetails.firstName)
        binding.secondInput.setText(userDetails.lastName)
    }

    /**
     * Used as an expression, so the when must cover every state; Failure's contents are ignored
     * and only the shared error dialog is shown, if one exists.
     */
    private fun render(state: ProfileViewModel.ProfileViewState) = when (state) {
        ProfileViewModel.ProfileViewState.Idle -> {
            errorDialog?.dismiss()
            baseBinding.layoutLoading.hide()
        }

        ProfileViewModel.ProfileViewState.Loading -> {
            errorDialog?.dismiss()
            baseBinding.layoutLoading.show()
        }

        is ProfileViewModel.ProfileViewState.Failure -> {
            errorDialog?.show()
            baseBinding.layoutLoading.hide()
        }
    }

    private fun refreshSaveButton() {
        // If the fragment has no activity, the button is not updated. For example, "Ann" and "  "
        // leave Save disabled, because the second value is blank.
        activity?.runOnUiThread {
            val isValid = binding.firstInput.text.toString().isNotBlank() &&
                    binding.secondInput.text.toString().isNotBlank()

            baseBinding.btnSave.isEnabled = isValid
        }
    }

    override fun attachContent(parent: ViewGroup) {
        binding = TextInputPairBinding.inflate(LayoutInflater.from(context), parent)
        // Together with isDismissBlocked returning true, this keeps the dialog open until a save
        // succeeds.
        isCancelable = false

        val textViews = arrayOf(binding.firstInput, binding.secondInput)
        textViews.forEach { editText ->
            editText.onTextChanged {
                refreshSaveButton()
            }
        }

        baseBinding.titleText.setText(R.string.profile_edit_title)
        baseBinding.messageText.setText(R.string.profile_edit_subtitle)
        baseBinding.btnSave.setOnClickListener {
            saveInputs()
            // The submit event and the dismiss run only inside the callback given to saveProfile,
            // not when the button is clicked.
            viewModel.saveProfile {
                CompositeAnalyticsTracker.instance.trackEventById(R.string.analytics_event_submit_profile)
                dismiss()
            }
        }

        CompositeAnalyticsTracker.instance.trackEventById(R.string.analytics_event_view_profile)
    }

    override fun isDismissBlocked(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
