/*
 * Launch screen that observes SplashViewModel's ViewState and turns each state into UI. Loading
 * shows the progress image, Ready moves on to onboarding, Error shows an indefinite snackbar with
 * a retry action, and UpdateRequired shows a dialog the user cannot close. The view model starts
 * its version check on the first getViewState call, so observing in onCreate is what starts the
 * load, and retry calls model.refresh. The update dialog is kept in a field so onDestroy can
 * dismiss it.
 */
package com.bralevik.alrevio.feature.splash.presentation

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.onboarding.presentation.OnboardingActivity
import com.bralevik.alrevio.feature.splash.presentation.SplashViewModel.ViewState
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.ui.setLightStatusBar
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.openStoreListing
import com.bralevik.alrevio.util.show
import com.alrevio.lib.data.api.toErrorCode
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : AppCompatActivity() {

    private var dialog: AlertDialog? = null

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var repository: UserPreferences

    @Inject
    lateinit var configManager: AppConfigProvider

    companion object

    private lateinit var model: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen layout flag is OR-ed into the existing flags so those flags are kept, and
        // content draws behind the status bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setLightStatusBar()
        // Injection must happen before ViewModelProviders.of uses factory.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        // ViewModelProviders gives back the same SplashViewModel after a configuration change, so
        // its already created LiveData replays the last state instead of fetching again.
        model = ViewModelProviders.of(this, factory)[SplashViewModel::class.java]
        setContentView(R.layout.activity_splash)

        model.getViewState().observe(this, LiveDataObserver(::render))

        CompositeAnalyticsTracker.trackEventById(R.string.event_splash_open)
    }

    private fun render(viewState: ViewState) {
        // The when is exhaustive over the sealed ViewState, so adding a state forces a new branch
        // here.
        when (viewState) {
            ViewState.Ready -> navigateToOnboarding()
            ViewState.Loading -> imgProgress.show()
            is ViewState.Error -> {
                imgProgress.hide()
                showNetworkError(viewState.throwable)
            }
            ViewState.UpdateRequired -> {
                imgProgress.hide()
                showUpdateDialog()
            }
        }
    }

    private fun navigateToOnboarding() {
        // finish removes the splash from the back stack, so pressing back in onboarding does not
        // return here.
        val intent = OnboardingActivity.newIntent(this)
        startActivity(intent)
        finish()
    }

    private fun showNetworkError(t: Throwable) {
        // The formatted message includes the code from toErrorCode. LENGTH_INDEFINITE keeps the
        // snackbar up until retry, which reloads and posts Loading again, so the progress image
        // comes back.
        val error = String.format(getString(R.string.snackbar_network_error_message_code), toErrorCode(t))
        Snackbar.make(layoutRoot, error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.btn_retry_snackbar) {
                    model.refresh()
                }.show()
    }

    private fun showUpdateDialog() {
        val builder = AlertDialog.Builder(this)
        // Non-cancelable, and the positive button gets a null listener at build time. The click
        // handler is set on the button after show, because getButton only returns it once the
        // dialog is shown and setting it this way keeps the dialog open after a tap.
        builder.setTitle(R.string.title_update_dialog).setCancelable(false)
                .setMessage(R.string.message_update_required)
                .setPositiveButton(R.string.text_update_now, null)
        dialog = builder.create()
        dialog?.show()
        dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            openStoreListing(this, "com.bralevik.alrevio")
        }
    }

    override fun onDestroy() {
        // Dismissing the dialog before destruction prevents it from outliving the activity's
        // window.
        dialog?.dismiss()
        dialog = null

        super.onDestroy()
    }
}
