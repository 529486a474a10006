/*
 * Lets the user update an address, either by picking an autocomplete suggestion or, when the
 * chosen suggestion has a blank place id, by filling in a manual form. Each form input writes
 * straight into viewModel.addressDetails and re-checks whether Save is enabled. Save calls
 * viewModel.saveAddress, and render reacts to the Loading, Failure and Success states from
 * viewModel.state, dismissing the dialog on success. The country field opens a
 * CountryPickerDialog, whose chosen name is written back into that field. The listeners set in
 * attachContent use viewModel, which is assigned only in onActivityCreated.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.AddressFormBinding
import com.bralevik.alrevio.feature.settings.presentation.AutoCompleteAddressAdapter
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.onTextChanged
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.repository.AddressRepository
import javax.inject.Inject

class UpdateAddressDialog : BaseDialogFragment() {

    lateinit var binding: AddressFormBinding

    /**
     * Created with this dialog and reused for every tap on the country field.
     */
    private val countryPickerDialog = CountryPickerDialog()

    @Inject
    lateinit var addressAutoCompleteRepository: AddressRepository

    lateinit var viewModel: UpdateAddressViewModel

    lateinit var countryViewModel: CountryViewModel

    override fun isDismissBlocked(): Boolean = false

    override fun attachContent(parent: ViewGroup) {
        binding = AddressFormBinding.inflate(LayoutInflater.from(context), parent)
        // Cancelable, so a back press or an outside tap closes the dialog.
        isCancelable = true

        setupAddressSearch()
        bindFieldListeners()
        // The dialog starts in search mode, and the manual form appears only through the
        // blank-place-id branch of the suggestion click.
        binding.formContainer.hide()
        binding.addressLayout.show()
        baseBinding.txtTitle.setText(R.string.update_address)
        baseBinding.txtSubtitle.setText(R.string.paragraph_enter_address)

        baseBinding.btnSave.setOnClickListener {
            viewModel.saveAddress()
        }

        // Writing the name into countryInput fires its text listener, which copies it into
        // viewModel.addressDetails.country.
        countryPickerDialog.addCountryListener { name, code, dialCode, _ ->
            binding.countryInput.setText(name)
            // The sheet closes as soon as a country is chosen.
            countryPickerDialog.dismiss()
        }
        binding.countryInput.setOnClickListener {
            countryPickerDialog.show(childFragmentManager, CountryPickerDialog::class.java.name)
        }

        CompositeAnalyticsTracker.instance.trackEventById(R.string.view_update_dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both view models come from the same factory and are scoped to this fragment.
        viewModel = ViewModelProviders.of(this, factory)[UpdateAddressViewModel::class.java]
        viewModel.state.observe(this, LiveDataObserver(::render))

        countryViewModel = ViewModelProviders.of(this, factory)[CountryViewModel::class.java]
        // The result of loadCountry is not observed anywhere in this class.
        countryViewModel.loadCountry()
    }

    override fun onResume() {
        super.onResume()
        // Focus the address search bar while it is visible
        if (binding.addressInput.visibility == View.VISIBLE) binding.addressInput.requestFocus()
    }

    private fun render(state: UpdateAddressViewModel.UiState) {
        when (state) {
            // display error dialog and stop loading indicator view
            is UpdateAddressViewModel.UiState.Failure -> {
                baseBinding.layoutLoading.hide()
                // When errorDialog is null, a failure only hides the loading view.
                errorDialog?.apply {
                    show()
                }
            }
            // hide error dialog and display loading indicator
            UpdateAddressViewModel.UiState.Loading -> {
                errorDialog?.apply { hide() }
                baseBinding.layoutLoading.show()
            }

            // hide error dialog, stop loading indicator view and dismiss UpdateAddressDialog
            UpdateAddressViewModel.UiState.Success -> {
                // The success event is tracked before dismiss tears the dialog down.
                CompositeAnalyticsTracker.instance.trackEventById(R.string.update_dialog_success)
                errorDialog?.apply {
                    hide()
                }
                baseBinding.layoutLoading.hide()
                dismiss()
            }
        }
    }

    private fun postSaveButtonUpdate() {
        // When activity is null the button state is left unchanged.
        activity?.runOnUiThread {
            // Save is enabled if any manual field is non-blank, for example a postcode of "3000"
            // alone.
            baseBinding.btnSave.isEnabled = binding.unitInput.text.toString().isNotBlank() || binding.suburbInput.text.toString()
                .isNotBlank() || binding.postcodeInput.text.toString().isNotBlank() || binding.stateInput.text.toString()
                .isNotBlank() || binding.countryInput.text.toString().isNotBlank()
        }
    }

    private fun setupAddressSearch() {
        // The adapter is bound to addressInput and draws its suggestions from
        // addressAutoCompleteRepository.
        val autoCompleteAdapter = AutoCompleteAddressAdapter(binding.addressInput, addressAutoCompleteRepository)
        binding.addressInput.setAdapter(autoCompleteAdapter)

        binding.addressInput.setOnItemClickListener { _, _, position, _ ->
            autoCompleteAdapter
                .getItem(position)
                .let {
                    // The place id is stored even when blank. A blank id switches to the manual
                    // form with Save off until some field is filled.
                    viewModel.addressDetails.addressPlaceId = it.placeId
                    if (it.placeId.isBlank()) {
                        CompositeAnalyticsTracker.instance.trackEventById(R.string.update_dialog_form_view)
                        binding.formContainer.show()
                        binding.addressLayout.hide()
                        baseBinding.btnSave.isEnabled = false
                    } else {
                        baseBinding.btnSave.isEnabled = true
                        // Moving the cursor to 0 shows the start of a long chosen address.
                        binding.addressInput.setSelection(0)
                    }
                }
        }

        // Any edit disables Save, which comes back on only when a suggestion with a non-blank
        // place id is picked or a form field is filled.
        binding.addressInput.onTextChanged { baseBinding.btnSave.isEnabled = false }
        // Clearing the text fires the listener above, so Save starts disabled.
        binding.addressInput.setText("")
    }

    private fun bindFieldListeners() {
        binding.unitInput.onTextChanged {
            // The unit field is stored as addressDetails.address.
            viewModel.addressDetails.address = it
            postSaveButtonUpdate()
        }
        binding.suburbInput.onTextChanged {
            viewModel.addressDetails.suburb = it
            postSaveButtonUpdate()
        }
        binding.postcodeInput.onTextChanged {
            viewModel.addressDetails.postcode = it
            postSaveButtonUpdate()
        }
        binding.stateInput.onTextChanged {
            viewModel.addressDetails.state = it
            postSaveButtonUpdate()
        }
        // Also reached when the country picker writes the chosen name into this field.
        binding.countryInput.onTextChanged {
            viewModel.addressDetails.country = it
            postSaveButtonUpdate()
        }
    }
}
