/*
 * Hosts the account deletion flow: it inflates the screen, makes the toolbar's up button act as
 * back, and renders the view model's viewState. Loading shows a progress layout. Error offers a
 * retry snackbar that calls submit again. Success starts the authentication screen on a fresh task
 * and closes this activity.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.AccountDeleteActivityBinding
import com.bralevik.alrevio.framework.di.AssistedViewModelFactory
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import dagger.android.AndroidInjection
import javax.inject.Inject

class AccountDeleteActivity : AppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: AccountDeleteViewModelFactory
    /**
     * The factory is wrapped in AssistedViewModelFactory with this activity, and the delegate is
     * lazy, so viewModelFactory must be injected before viewModel is first read.
     */
    private val viewModelDelegate = viewModels<AccountDeleteViewModel> { AssistedViewModelFactory(viewModelFactory, this) }
    private val viewModel: AccountDeleteViewModel
        get() = viewModelDelegate.value
    private lateinit var binding: AccountDeleteActivityBinding
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before viewState is observed, so the lazy view
        // model delegate finds viewModelFactory already set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = AccountDeleteActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setupToolbar()
        viewModel.viewState.observe(this) { renderState(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model is asked to persist its own state whenever the activity saves instance
        // state. outState itself is not written here.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }


    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun renderState(state: AccountDeleteViewModel.ViewState) {
        when (state) {
            AccountDeleteViewModel.ViewState.Loading -> {
                snackbar?.dismiss()
                binding.layoutLoading.show()
            }
            AccountDeleteViewModel.ViewState.Error -> {
                binding.layoutLoading.hide()
                // The snackbar stays until it is dismissed, and its action retries submit. The
                // stored reference lets a later Loading or Success state dismiss it.
                Snackbar.make(binding.contentLayout, R.string.text_120417, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.text_12010e) {
                        viewModel.submit()
                    }
                    .apply {
                        show()
                        snackbar = this
                    }
            }
            AccountDeleteViewModel.ViewState.Success -> {
                snackbar?.dismiss()
                binding.layoutLoading.hide()

                val message = getString(R.string.account_delete_done)
                val intent = AuthenticationActivity.createIntent(this, message = message)
                // Clearing the task removes this activity and everything beneath it from the back
                // stack. Pressing back on the authentication screen therefore cannot return to the
                // deletion screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            }
        }
    }
}
