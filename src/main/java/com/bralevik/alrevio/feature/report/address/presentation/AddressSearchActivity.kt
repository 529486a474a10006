/*
 * Lets the user pick an address either from autocomplete search suggestions or by filling in a
 * manual form, and returns the choice to the caller through setResult. AddressSearchViewModel
 * drives the screen: its ViewState goes to render, which switches between the search list and the
 * manual form. Its Event goes to navigate, which finishes the activity with a "location" or
 * "address" extra. An optional current Location in the intent lets LocationRepository prefill the
 * country and state dropdowns. The manual form's done action builds a single address string from
 * the form fields.
 */
package com.bralevik.alrevio.feature.report.address.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.textChanges
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.FormBinding
import com.bralevik.alrevio.feature.profile.presentation.CountryPickerDialog
import com.bralevik.alrevio.feature.profile.presentation.CountryViewModel
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.afterTextChanged
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.hideKeyboard
import com.bralevik.alrevio.util.debouncedTextChanges
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.toVisibility
import com.alrevio.lib.domain.model.AUSTRALIA
import com.alrevio.lib.domain.model.AutoCompleteAddress
import com.alrevio.lib.domain.model.Country
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.countryStatesMap
import com.alrevio.lib.domain.repository.LocationRepository
import dagger.android.AndroidInjection
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.jetbrains.anko.inputMethodManager

class AddressSearchActivity : BaseActivity() {

    companion object Launcher {
        private const val CURRENT_LOCATION = "current_location"

        /**
         * When current is null, the extra is absent, so the country and state prefill lookups are
         * skipped.
         */
        fun createIntent(context: Context, current: Location?) =
            Intent(context, AddressSearchActivity::class.java).putExtra(CURRENT_LOCATION, current)
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var viewModel: AddressSearchViewModel

    lateinit var countryViewModel: CountryViewModel

    @Inject
    lateinit var locationRepository: LocationRepository

    private lateinit var binding: FormBinding
    private val flagHelper = CountryPickerDialog()

    private val suggestionAdapter = AddressAdapter()

    /**
     * Holds the state lookup for the most recently chosen country; it is replaced on each country
     * change and disposed in onDestroy.
     */
    private var stateDisposable: Disposable? = null

    /**
     * Both events set RESULT_OK and finish, but under different extra keys, so the caller must
     * check for both "location" and "address".
     */
    private fun navigate(it: AddressSearchViewModel.Event) {
        when (it) {
            is AddressSearchViewModel.Event.OnLocationSelect -> {
                CompositeAnalyticsTracker.trackEventById(R.string.event_select_a_manual_address)
                setResult(Activity.RESULT_OK, Intent().putExtra("location", it.location))
                finish()
            }
            is AddressSearchViewModel.Event.OnAddressSelect -> {
                CompositeAnalyticsTracker.trackEventById(R.string.done_editce_manual_address)
                setResult(Activity.RESULT_OK, Intent().putExtra("address", it.address))
                finish()
            }
        }
    }

    /**
     * The clear icon shows only while the query is non-empty; every debounced value is passed to
     * the view model, including the empty string.
     */
    private fun onSearchTextChanged(query: CharSequence) {
        lifecycleScope.launch {
            binding.imageView.visibility = query.isNotEmpty().toVisibility()
            viewModel.onSearch(query.toString())
        }
    }

    private fun onClearClicked() {
        // The cleared text flows through the debounced stream like typed text, so it also hides
        // the clear icon and searches with "".
        binding.editText.setText("")
    }

    private fun onAddressSelected(address: AutoCompleteAddress) {
        // The place id and trimmed text go to the view model; a resolved location comes back as an
        // OnLocationSelect event.
        viewModel.getLocation(address.placeId, address.address.trim())
    }

    private fun onRetry() {
        viewModel.resetState()
    }

    private fun onCurrentCountryLoaded(country: Country) {
        // Only countries that are keys of countryStatesMap replace the Australia default; false
        // stops the dropdown from filtering and popping up.
        if (countryStatesMap.keys.contains(country.englishName)) {
            binding.firstDropdown.setText(country.englishName, false)
        }
    }

    private fun onCountryLoadFailed(throwable: Throwable) {
        timber.log.Timber.e("fails to get current country for manual address in report")
    }

    private fun updateDoneEnabled() {
        // Returns null while the done item is not inflated; state and postcode are not needed to
        // enable it.
        val itemDone: TextView? =
            binding.collapsingToolbar.findViewById<Toolbar>(R.id.toolbar).findViewById(R.id.action_done)
        itemDone?.isEnabled = binding.firstInput.text.toString().isNotBlank() &&
                binding.thirdInput.text.toString().isNotBlank()
    }

    /**
     * AutoComplete uses the plain toolbar with a close icon over the suggestion list; Idle
     * switches the action bar to the collapsing toolbar's toolbar with a back icon and shows the
     * form.
     */
    private fun render(viewState: AddressSearchViewModel.ViewState) {
        when (val type = viewState.type) {
            is AddressSearchViewModel.SearchType.AutoComplete -> {
                setSupportActionBar(binding.toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.title = null
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
                binding.contentLayout.show()
                inputMethodManager.showSoftInput(binding.contentLayout, 0)
                binding.collapsingToolbar.hide()
                binding.editText.requestFocus()
                suggestionAdapter.setAddresses(type.result)
            }
            AddressSearchViewModel.SearchType.Idle -> {
                setSupportActionBar(binding.collapsingToolbar.findViewById(R.id.toolbar))
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                // Recreates the menu, because onCreateOptionsMenu inflates the done item only
                // while the state is Idle.
                invalidateOptionsMenu()
                binding.contentLayout.hide()
                binding.collapsingToolbar.show()
                binding.firstInput.requestFocus()

                inputMethodManager.showSoftInput(binding.firstInput, 0)

                // Setup auto complete country names
                val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, countryStatesMap.keys.toList())
                binding.firstDropdown.setAdapter(adapter)
                // RxBinding's textChanges emits the current text on subscribe, so the flag and
                // states are applied at once for the country already shown.
                binding.firstDropdown.textChanges()
                    .subscribe { onCountryChanged(it) }

                // Each edit to the required fields recreates the menu, which then posts
                // updateDoneEnabled.
                binding.firstInput.afterTextChanged { invalidateOptionsMenu() }
                binding.thirdInput.afterTextChanged { invalidateOptionsMenu() }
            }
        }
    }

    /**
     * For example, "New Zealand" gets the post code hint and any other text gets the AU hint. Text
     * that is not a map key gives an empty states list and an empty state field. The first state
     * is a default that the location lookup may overwrite.
     */
    private fun onCountryChanged(it: CharSequence?) {
        showCountryFlag(it.toString())
        binding.fourthLayout.hint =
            if (it.toString() == "New Zealand") getString(R.string.field_hint_post_code) else getString(R.string.field_hint_post_code_au)
        val statesList: List<String> = countryStatesMap[it.toString()] ?: emptyList()
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, statesList)
        binding.secondDropdown.setText(statesList.firstOrNull().orEmpty())
        binding.secondDropdown.setAdapter(adapter)
        setupStateLoading(statesList)
    }

    private fun setupStateLoading(statesList: List<String>) {
        // Disposing first stops a lookup started for an earlier country from applying its result
        // against that country's states list.
        stateDisposable?.dispose()
        stateDisposable = intent?.getParcelableExtra<Location>(CURRENT_LOCATION)?.let { current ->
            locationRepository.observeSuburbName(current)
                .subscribe({ state ->
                    onStateLocationLoaded(statesList, state)
                }, { throwable -> onStateLoadFailed(throwable) })
        }
    }

    private fun onStateLoadFailed(throwable: Throwable) {
        timber.log.Timber.e("fails to get current state for manual address in report")
    }

    private fun onStateLocationLoaded(statesList: List<String>, state: String) {
        // A suburb lookup result is used only when it names a state of the chosen country;
        // otherwise the default first state stays.
        if (state.isNotBlank() && statesList.contains(state)) {
            binding.secondDropdown.setText(state, false)
        }
    }

    private fun showCountryFlag(countryName: String) {
        val country = flagHelper.findCountry(this, countryName)
        val layers =
            ContextCompat.getDrawable(this, R.drawable.bg_country_flag)?.constantState?.newDrawable()?.mutate() as? LayerDrawable
        layers?.let {
            country?.let { country -> it.setDrawableByLayerId(R.id.flag, ContextCompat.getDrawable(this, country.flag)) }
        }
        binding.secondLayout.startIconDrawable = layers
    }

    override fun onDestroy() {
        stateDisposable?.dispose()
        super.onDestroy()
    }

    override fun finish() {
        // Runs on every exit path that calls finish, including both events and the done action.
        hideKeyboard()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // Observing before setContentView works because LiveData delivers only once the activity
        // is started, which is after binding is assigned.
        viewModel = ViewModelProvider(this, factory).get(AddressSearchViewModel::class.java)
        viewModel.getState().observe(this, LiveDataObserver(this::render))
        viewModel.getEvents().observe(this, LiveDataObserver(this::navigate))
        countryViewModel = ViewModelProvider(this, factory).get(CountryViewModel::class.java)
        countryViewModel.loadCountry()

        // Injection happens before super.onCreate, so the injected fields are set before the
        // framework's onCreate runs.
        super.onCreate(savedInstanceState)
        binding = FormBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.editText.debouncedTextChanges()
            .subscribe { onSearchTextChanged(it) }
        binding.imageView.setOnClickListener { onClearClicked() }
        suggestionAdapter.addressSubject
            .subscribe { address -> onAddressSelected(address) }
        suggestionAdapter.completeSubject
            .subscribe { onRetry() }
        binding.recyclerView.adapter = suggestionAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Depends on countryStatesMap having an Australia entry with at least one state; these
        // values are the defaults until the lookups below answer.
        val statesList: List<String> = countryStatesMap[AUSTRALIA.englishName]!!
        binding.secondDropdown.setText(statesList[0], false)
        binding.firstDropdown.setText(AUSTRALIA.englishName, false)
        // Only a passed-in current location triggers the country lookup; a failure just logs and
        // keeps Australia.
        intent?.getParcelableExtra<Location>(CURRENT_LOCATION)?.let { current ->
            locationRepository.observeCountry(current)
                .subscribe({ country ->
                    onCurrentCountryLoaded(country)
                }, { throwable -> onCountryLoadFailed(throwable) })
        }
        CompositeAnalyticsTracker.trackEventById(R.string.event_click_manual_address_add)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The view model's state may still be null on the first call, and then no done item is
        // shown. Posting waits for the toolbar to lay out its action view before updateDoneEnabled
        // looks it up.
        if (viewModel.getState().value?.type == AddressSearchViewModel.SearchType.Idle) {
            menuInflater.inflate(R.menu.address_menu, menu)
            binding.collapsingToolbar.findViewById<Toolbar>(R.id.toolbar).post {
                updateDoneEnabled()
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's close button
            android.R.id.home -> onBackPressed()
            R.id.action_done -> {
                CompositeAnalyticsTracker.trackEventById(R.string.done_editce_manual_address)
                val number = binding.firstInput.text.toString().trim()
                val suburb = binding.thirdInput.text.toString().trim()
                val state = binding.secondDropdown.text.toString().trim()
                val postcode = binding.secondInput.text.toString().trim()
                val country = binding.firstDropdown.text.toString().trim()
                // For example, "12 Main St", "Carlton", "VIC", "3053" and "Australia" give "12
                // Main St, Carlton VIC 3053, Australia". With a blank postcode the result is "12
                // Main St, Carlton VIC, Australia".
                val address = "$number, $suburb $state${if (postcode.isNotBlank()) " $postcode" else ""}, $country"
                setResult(Activity.RESULT_OK, Intent().putExtra("address", address))
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
