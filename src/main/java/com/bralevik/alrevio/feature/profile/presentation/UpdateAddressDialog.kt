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
import com.bralevik.alrevio.util.afterTextChanged
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.repository.AddressRepository
import javax.inject.Inject

/**
 * Address editor that starts with autocomplete search and switches to the manual fields when a
 * suggestion with a blank place id is chosen.
 */
class UpdateAddressDialog : BaseDialogFragment() {

    lateinit var binding: AddressFormBinding

    /**
     * A single picker per dialog, so the listener set in attachContent stays in place for every
     * show.
     */
    private val countryPickerDialog = CountryPickerDialog()

    @Inject
    lateinit var addressAutoCompleteRepository: AddressRepository

    lateinit var viewModel: UpdateAddressViewModel

    lateinit var countryViewModel: CountryViewModel

    override fun isFullScreen(): Boolean = false

    override fun attachContent(parent: ViewGroup) {
        binding = AddressFormBinding.inflate(LayoutInflater.from(context), parent)
        isCancelable = true

        setupAddressSearch()
        bindFieldListeners()
        binding.viewMaunalAddress.hide()
        binding.autoCompleteAddressInputLayout.show()
        baseBinding.txtTitle.setText(R.string.update_address)
        baseBinding.txtParagraph.setText(R.string.paragraph_enter_address)

        baseBinding.btnSave.setOnClickListener {
            viewModel.saveAddress()
        }

        // Writing the name into editCountry fires its text listener, which copies it into
        // viewModel.addressDetails.country.
        countryPickerDialog.addCountryListener { name, code, dialCode, _ ->
            binding.editCountry.setText(name)
            countryPickerDialog.dismiss()
        }
        binding.editCountry.setOnClickListener {
            // Shown through childFragmentManager so the picker is tied to this dialog's lifecycle.
            countryPickerDialog.show(childFragmentManager, CountryPickerDialog::class.java.name)
        }

        CompositeAnalyticsTracker.instance.trackEventById(R.string.view_update_dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this, viewModelProviderFactory)[UpdateAddressViewModel::class.java]
        viewModel.state.observe(this, LiveDataObserver(::render))

        countryViewModel = ViewModelProviders.of(this, viewModelProviderFactory)[CountryViewModel::class.java]
        countryViewModel.loadCountries()
    }

    override fun onResume() {
        super.onResume()
        // Focus the address search bar while it is visible
        if (binding.autoCompleteAddressSearchBar.visibility == View.VISIBLE) binding.autoCompleteAddressSearchBar.requestFocus()
    }

    private fun render(state: UpdateAddressViewModel.ViewState) {
        when (state) {
            // display error dialog and stop loading indicator view
            is UpdateAddressViewModel.ViewState.Failure -> {
                baseBinding.layoutLoading.hide()
                errorDialog?.apply {
                    show()
                }
            }
            // hide error dialog and display loading indicator
            UpdateAddressViewModel.ViewState.Loading -> {
                errorDialog?.apply { hide() }
                baseBinding.layoutLoading.show()
            }

            // hide error dialog, stop loading indicator view and dismiss UpdateAddressDialog
            UpdateAddressViewModel.ViewState.Success -> {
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
        activity?.runOnUiThread {
            // Save is enabled once any one manual field is non-blank. If activity is null, the
            // update is skipped.
            baseBinding.btnSave.isEnabled = binding.editAddress.text.toString().isNotBlank() || binding.editSuburb.text.toString()
                .isNotBlank() || binding.editPostcode.text.toString().isNotBlank() || binding.editState.text.toString()
                .isNotBlank() || binding.editCountry.text.toString().isNotBlank()
        }
    }

    private fun setupAddressSearch() {
        val autoCompleteAdapter = AutoCompleteAddressAdapter(binding.autoCompleteAddressSearchBar, addressAutoCompleteRepository)
        binding.autoCompleteAddressSearchBar.setAdapter(autoCompleteAdapter)

        binding.autoCompleteAddressSearchBar.setOnItemClickListener { _, _, position, _ ->
            autoCompleteAdapter
                .getItem(position)
                .let {
                    // The place id is stored before branching, so a blank id is saved too and
                    // marks a manual entry.
                    viewModel.addressDetails.addressPlaceId = it.placeId
                    if (it.placeId.isBlank()) {
                        CompositeAnalyticsTracker.instance.trackEventById(R.string.update_dialog_form_view)
                        binding.viewMaunalAddress.show()
                        binding.autoCompleteAddressInputLayout.hide()
                        // Save stays off until a manual field is typed, which re-runs
                        // postSaveButtonUpdate.
                        baseBinding.btnSave.isEnabled = false
                    } else {
                        baseBinding.btnSave.isEnabled = true
                        // Moves the cursor to the start so the beginning of the chosen address is
                        // visible.
                        binding.autoCompleteAddressSearchBar.setSelection(0)
                    }
                }
        }

        // Any edit to the search text drops the chosen suggestion's validity, so save waits for a
        // new pick.
        binding.autoCompleteAddressSearchBar.afterTextChanged { baseBinding.btnSave.isEnabled = false }
        // Runs after the listener is attached, so clearing the text also starts with save
        // disabled.
        binding.autoCompleteAddressSearchBar.setText("")
    }

    private fun bindFieldListeners() {
        binding.editAddress.afterTextChanged {
            viewModel.addressDetails.address = it
            postSaveButtonUpdate()
        }
        binding.editSuburb.afterTextChanged {
            viewModel.addressDetails.suburb = it
            postSaveButtonUpdate()
        }
        binding.editPostcode.afterTextChanged {
            viewModel.addressDetails.postcode = it
            postSaveButtonUpdate()
        }
        binding.editState.afterTextChanged {
            viewModel.addressDetails.state = it
            postSaveButtonUpdate()
        }
        binding.editCountry.afterTextChanged {
            viewModel.addressDetails.country = it
            postSaveButtonUpdate()
        }
    }
}
