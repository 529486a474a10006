/*
 * Collects free-text feedback of up to 1000 characters and submits it through FeedbackViewModel,
 * then reacts to the Loading, Success and Error states that the view model publishes. Each edit to
 * the text field re-checks the length and enables or disables the submit button. A click passes
 * the text to submitFeedback, and each state the view model emits comes back through render.
 * Success shows a confirmation dialog that closes the screen when dismissed. A session-expired
 * error goes to handleSessionExpired, and any other error shows a snackbar whose action calls
 * retry.
 */
package com.bralevik.alrevio.feature.feedback.presentation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.Analytics
import com.bralevik.alrevio.databinding.FeedbackBinding
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.more.presentation.FeedbackViewModel
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.ObserverAdapter
import com.bralevik.alrevio.framework.addTo
import com.bralevik.alrevio.ui.widget.CollapsingToolbarView
import com.bralevik.alrevio.util.ActivityUtils
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.exception.SessionExpiredException
import dagger.android.AndroidInjection
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.dimen

@WebDeepLink
class FeedbackActivity : BaseActivity() {

    /**
     * Holds the text-change subscription that setupViews creates.
     */
    private val disposables = CompositeDisposable()
    private lateinit var viewModel: FeedbackViewModel
    private lateinit var binding: FeedbackBinding
    /**
     * The most recent generic-error snackbar, or null before the first one. It is kept so that a
     * later Loading or Success state can dismiss it.
     */
    private var snackbar: Snackbar? = null

    override fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[FeedbackViewModel::class.java]
        // render runs for each state emitted while this activity's lifecycle is active.
        viewModel.state.observe(this, ObserverAdapter(::render))
    }

    /**
     * Back is handled as normal first. If this activity was alone in its task, as when opened
     * directly from a link, Home is started on the More tab so that leaving does not exit the app.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isTaskRoot) {
            startActivity(HomeActivity.createIntent(this, BottomNavItem.MORE))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members such as viewModelFactory are
        // set before the base class setup uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = FeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupViews()

        Analytics.track(R.string.analytic_feedback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every options item, in practice the toolbar's up arrow, is handled as a back press.
        onBackPressed()
        return true
    }

    private fun showLoading() {
        // Disabling submit while a request runs prevents duplicate submissions.
        binding.btnSubmit.isEnabled = false
        binding.viewLoading.show()
        ActivityUtils.hideKeyboard(this)
    }

    private fun hideLoading() {
        binding.btnSubmit.isEnabled = true
        binding.viewLoading.hide()
        ActivityUtils.hideKeyboard(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupViews() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout.run {
            // Clearing the state list animator keeps it from replacing the fixed elevation set on
            // the next line.
            stateListAnimator = null
            elevation = dimen(R.dimen.elevation_dialog).toFloat()
        }

        // The counter limit matches the 1..1000 range that updateSubmitButton enforces.
        binding.textInputLayout.counterMaxLength = 1000

        RxTextView.textChanges(binding.editFeedback)
            .subscribe { updateSubmitButton(it) }
            .addTo(disposables)

        binding.btnSubmit.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        viewModel.submitFeedback(binding.editFeedback.text.toString())
    }

    private fun updateSubmitButton(text: CharSequence) {
        val length = binding.editFeedback.text.toString().length
        // For example, 0 characters disables submit, 1000 enables it, and 1001 disables it.
        binding.btnSubmit.isEnabled = length in 1..1000
    }

    private fun render(viewState: FeedbackViewModel.ViewState) {
        when (viewState) {
            FeedbackViewModel.ViewState.Success -> {
                Analytics.track(R.string.analytic_feedback_success)
                snackbar?.dismiss()
                hideLoading()

                val dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.message_feedback_success)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()

                // The screen finishes only once the dialog is dismissed, by OK or otherwise, so
                // the confirmation is always seen first.
                dialog.setOnDismissListener { finishOnDismiss(it) }
                dialog.show()
            }
            FeedbackViewModel.ViewState.Loading -> {
                snackbar?.dismiss()
                showLoading()
            }
            is FeedbackViewModel.ViewState.Error -> {
                hideLoading()
                when (viewState.throwable) {
                    is SessionExpiredException -> handleSessionExpired(::retrySession)
                    else -> {
                        snackbar = Snackbar.make(
                            findViewById<CollapsingToolbarView>(R.id.customToolbar),
                            R.string.error_generic,
                            Snackbar.LENGTH_LONG
                        )
                        snackbar?.setAction(R.string.action_retry, ::retryOnClick)
                        // Anchoring keeps the snackbar above the submit button instead of covering
                        // it.
                        snackbar?.setAnchorView(binding.btnSubmit)
                        snackbar?.show()
                    }
                }
            }
        }
    }

    private fun finishOnDismiss(dialogInterface: DialogInterface) {
        finish()
    }

    /**
     * Both retry paths call viewModel.retry. The two signatures only fit the snackbar action
     * listener and the session callback.
     */
    private fun retryOnClick(v: View) {
        viewModel.retry()
    }

    private fun retrySession() {
        viewModel.retry()
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, FeedbackActivity::class.java)
        }
    }
}
