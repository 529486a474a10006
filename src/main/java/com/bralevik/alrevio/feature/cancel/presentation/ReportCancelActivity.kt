/*
 * Hosts a form for choosing a reason to cancel a report on one item, then sends it through
 * ReportCancelViewModel. The item id comes from the launching intent, and a choice from the radio
 * options, or text typed into the free-text option, goes to the view model as the reason. After
 * the first choice the submit button calls cancelReport, and the view model's state drives a
 * progress dialog, a retry snackbar or a finish with a result. The chosen reason is stored in the
 * view model on save and restored into the radio group on recreation.
 */
package com.bralevik.alrevio.feature.cancel.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.core.view.children
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.clicks
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.RadioButtonBinding
import com.bralevik.alrevio.binding.RadioFormBinding
import com.bralevik.alrevio.feature.cancel.viewmodel.ReportCancelViewModel
import com.bralevik.alrevio.feature.cancel.viewmodel.ReportCancelViewModelFactory
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.di.AssistedViewModelFactory
import com.bralevik.alrevio.framework.ui.bindScrollElevation
import com.bralevik.alrevio.util.DialogHelper
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.KeyboardUtils
import com.bralevik.alrevio.util.resourceString
import com.bralevik.alrevio.util.show
import com.jakewharton.rxbinding2.widget.textChanges
import com.alrevio.lib.domain.exception.SessionExpiredException
import dagger.android.AndroidInjection
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.inputMethodManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ReportCancelActivity : BaseActivity() {

    companion object {

        /**
         * The id travels as a String, and onCreate parses it back with toLongOrNull.
         */
        fun createIntent(context: Context, itemId: Long): Intent =
            Intent(context, ReportCancelActivity::class.java)
                .putExtra("id", itemId.toString())
    }

    @Inject
    lateinit var viewModelFactory: ReportCancelViewModelFactory

    /**
     * Each entry becomes one radio button, and its text is also its tag, which the restore step in
     * onCreate matches against.
     */
    private val options: Array<String> by lazy {
        resources.getStringArray(R.array.report_cancel_reason)
    }
    private val viewModel: ReportCancelViewModel by viewModels {
        AssistedViewModelFactory(viewModelFactory, this)
    }

    /**
     * This is assigned only after a valid item id is read. The submit button can only call it
     * after an option is checked, which cannot happen before then.
     */
    private lateinit var cancelReport: () -> Unit
    /**
     * Starts as a no-op, so going back before the id is known records no analytics event.
     */
    private var onNavigateBack: () -> Unit = {}
    private lateinit var binding: RadioFormBinding

    private var progressDialog: Dialog? = null
    private var snackbar: Snackbar? = null
    private var reasonTextDisposable: Disposable? = null
    private var submitClickDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory is ready when the lazy
        // viewModel is first read.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = RadioFormBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setupToolbar()
        setupViews()

        val itemId = intent.extras?.getString("id")?.toLongOrNull()

        // A missing or non-numeric id closes the screen. Views have already been set up by then.
        if (itemId == null) {
            finish()
            return
        }

        cancelReport = {
            viewModel.cancelReport(itemId)
        }

        onNavigateBack = {
            CompositeAnalyticsTracker.trackEventById(
                R.string.analytics_name_navigated_back,
                getString(R.string.analytics_attr_item_id) to itemId
            )
        }

        viewModel.state.observe(this, LiveDataObserver { handleState(it) })

        // Restore a previously chosen reason; unknown text belongs to the free-text option
        viewModel.reason?.let { savedReason ->
            val reason = if (options.contains(savedReason)) savedReason else resourceString
            // Buttons are tagged with their own text, and the free-text option is the one tagged
            // resourceString. A null match fails the RadioButton check and does
            // nothing.
            binding.radioGroup.children.firstOrNull { it.tag == reason }.let {
                // Checking the button runs the listener from populateOptions. That updates the
                // reason, shows or hides the text row and enables submit, just as a tap would.
                if (it is RadioButton && !it.isChecked)
                    it.isChecked = true
                if (reason == resourceString) {
                    // The text is set after the check, so the text subscription made by the check
                    // listener forwards it to the view model.
                    binding.includedRow.inputField.setText(savedReason)
                }
            }
        }
    }

    private fun setupToolbar(){
        // The shared form layout hides its toolbar (the account deletion screen has its own).
        binding.toolbar.show()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)
        // A null title leaves only the back arrow in the toolbar.
        supportActionBar?.title = null
    }

    private fun setupViews(){
        binding.radioGroup.populateOptions(options.toList()) {
            viewModel.updateReason(it)
            val reasonLayout = binding.includedRow.root
            // Drops the old text subscription on every choice, so typed text only updates the
            // reason while the free-text option is checked.
            reasonTextDisposable?.dispose()
            if (it == resourceString) {
                reasonLayout.show()
                reasonTextDisposable = binding.includedRow.inputField.textChanges().subscribe {
                    viewModel.updateReason(it.toString())
                }
                // Posted so the scroll and keyboard request run after the newly shown row has been
                // laid out.
                reasonLayout.post {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN)
                    inputMethodManager.showSoftInput(binding.includedRow.inputField, 0)
                }
            } else {
                KeyboardUtils.hideKeyboard(this@ReportCancelActivity)
                reasonLayout.hide()
            }

            // Submit stays disabled until the first option is checked, so an empty reason cannot
            // be sent.
            binding.button.isEnabled = true
            submitClickDisposable?.dispose()
            // Each choice replaces the click subscription. throttleFirst lets one tap through and
            // ignores further taps for one second, so a double tap sends one request.
            submitClickDisposable = binding.button.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { cancelReport() }
        }
        binding.button.isEnabled = false
        binding.scrollView.bindScrollElevation(
            binding.toolbar to false,
            binding.bottomBar to true
        )
    }

    private fun handleState(state: ReportCancelViewModel.State) {
        when (state) {
            // Idle is handled as the end of a successful request. The caller receives the snackbar
            // message resource id in the result.
            ReportCancelViewModel.State.Idle -> {
                CompositeAnalyticsTracker.trackEventById(
                    R.string.analytics_name_item_interaction_cancel_reported,
                    getString(R.string.analytics_attr_item_id) to intent.extras?.getString("id").toString()
                )
                KeyboardUtils.hideKeyboard(this)
                progressDialog?.dismiss()
                snackbar?.dismiss()
                setResult(RESULT_OK, Intent().putExtra("snackbarMessage", R.string.result_report_sent_snackbar))
                finish()
            }

            ReportCancelViewModel.State.Loading -> {
                progressDialog?.dismiss()
                snackbar?.dismiss()
                // The previous dialog and snackbar are dismissed first, so only one is ever on
                // screen. Cancelling this dialog runs onBackPressed, which tracks the back event
                // and leaves the screen.
                progressDialog = DialogHelper.showCancelableDialog(this, ::onBackPressed)
            }

            is ReportCancelViewModel.State.Error -> {
                progressDialog?.dismiss()
                if (state.throwable is SessionExpiredException) {
                    // A session error asks the user to sign in again and then retries the same
                    // request. Other errors show a snackbar that stays until dismissed.
                    handleSessionExpired {
                        viewModel.retry()
                    }
                } else {
                    Snackbar.make(binding.contentLayout, R.string.result_unreported_snackbar, Snackbar.LENGTH_INDEFINITE).apply {
                        setAction(R.string.general_try_again_button) {
                            viewModel.retry()
                        }
                        show()
                        // Kept so the next Loading or Idle state can dismiss it.
                        snackbar = this
                    }
                }
            }
        }
    }

    /**
     * Every menu item, including the up arrow, is treated as going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onNavigateBack()
        finish()
        return true
    }

    override fun onBackPressed() {
        onNavigateBack()
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs before super so the reason is stored before the state is saved.
        viewModel.saveReason()
        super.onSaveInstanceState(outState)
    }

    private fun RadioGroup.populateOptions(options: List<String>, onChecked: (String) -> Unit) {
        // Clearing first means repeated calls never duplicate the buttons.
        removeAllViews()
        options.forEach {
            RadioButtonBinding.inflate(LayoutInflater.from(context), this, true).root.apply {
                text = it
                tag = text
                setOnCheckedChangeListener { _, checked ->
                    this.isChecked = checked
                    // onChecked fires only for the newly checked button, not for the one being
                    // unchecked.
                    if (checked) onChecked(text.toString())
                }
                backgroundResource = R.drawable.bg_report_reason
            }
        }
    }
}
