/*
 * Lets the user link to an authority by code, showing one of three panels: a loading view, a
 * prompt to enter a code, or a card for the connected authority. AuthorityViewModel drives the
 * screen through three LiveData streams. State goes to render, navigation goes to navigate, and
 * one-off events become a Snackbar, while taps on the buttons and card call back into the model.
 * Codes reach the model from the launching intent or from a CodeEntryFragment that is added under
 * a fixed tag and looked up again by that tag. Between onStart and onStop a global layout listener
 * toggles the bottom button row according to the keyboard heuristic.
 */
package com.bralevik.alrevio.feature.privateincidents.presentation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.framework.BaseViewModelActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.WebViewActivity
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.invisible
import com.bralevik.alrevio.util.visible
import dagger.android.AndroidInjection
import kotlinx.android.synthetic.main.activity_custom_authority_mode.*
import kotlinx.android.synthetic.main.activity_custom_authority_mode.view.*
import org.jetbrains.anko.dip
import timber.log.Timber

@WebDeepLink
class CustomAuthorityModeActivity : BaseViewModelActivity() {

    private lateinit var model: AuthorityViewModel
    /**
     * Holds the listener added in onStart so that onStop removes that same instance; it is
     * replaced on every start.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * All three observers use this activity as lifecycle owner, and only after they are registered
     * is the intent's code handed to the model.
     */
    override fun bindViewModel() {
        model = ViewModelProviders.of(this, viewModelFactory)
            .get(AuthorityViewModel::class.java)
        model.init()

        model.state.observe(this, LiveDataObserver(this::render))
        model.navigation.observe(this, LiveDataObserver(this::navigate))
        model.authorityEvent.observe(this, LiveDataObserver(this::showMessage))
        loadCodeFromIntent()
    }

    /**
     * NavigateBack opens ReportActivity as a new screen instead of finishing this one.
     */
    private fun navigate(event: AuthorityViewModel.NavigationEvent) {
        when(event) {
            is AuthorityViewModel.NavigationEvent.ShowAuthorityDetails
                -> startActivity(AuthorityDetailsActivity.createIntent(this, event.authorityId,
                                                                       event.name, event.type,
                                                                       event.isSubscribed))
            AuthorityViewModel.NavigationEvent.NavigateBack
                -> startActivity(ReportActivity.newIntent(this))
        }
    }

    /**
     * With no extras or no "code" key the model is left untouched; otherwise the code is selected
     * just as if it had been typed into the dialog.
     */
    private fun loadCodeFromIntent() {
        intent.extras?.getString("code")?.also { model.selectAuthority(it) }
    }

    /**
     * The listener goes on the first child of the content view, and the state is dispatched once
     * right away so the buttons are correct before the next layout pass; the listener is returned
     * so it can be removed later.
     */
    private fun addLayoutListener(onKeyboardShown: () -> Unit,
                                  onKeyboardHidden: () -> Unit): ViewTreeObserver.OnGlobalLayoutListener {

        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            dispatchKeyboardState(onKeyboardShown, onKeyboardHidden)
        }

        with((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!) {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            dispatchKeyboardState(onKeyboardShown, onKeyboardHidden)
        }

        return layoutListener
    }

    /**
     * The keyboard counts as open when the root view is more than 200 dp taller than the content
     * child. For example, at density 3 dip(200) is 600 px, so a root of 2400 px and a child of
     * 1700 px gives 700 > 600, which counts as shown.
     */
    private fun isKeyboardVisible(view: View): Boolean = (view.rootView.height - view.height) >
                                                         dip(200)

    /**
     * Looks up the content child afresh on every call rather than holding a view reference.
     */
    private fun dispatchKeyboardState(onKeyboardShown: () -> Unit,
                                      onKeyboardHidden: () -> Unit) {
        with((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!) {
            when {
                isKeyboardVisible(this) -> onKeyboardShown.invoke()
                else -> onKeyboardHidden.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, which AndroidInjection requires for activities,
        // so viewModelFactory is ready.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the code dialog but not its lambdas, so
        // the callbacks are reattached here.
        findDialog()?.apply(this::setupDialogCallbacks)

        setContentView(R.layout.activity_custom_authority_mode)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        layoutNotConnected.btnEnterCode.setOnClickListener { showCodeDialog() }
        layoutNotConnected.btnLearnMore.setOnClickListener { openLearnMorePage() }

        // The card actions only tell the model; what happens next comes back through the observed
        // navigation, state and event streams.
        layoutConnectedAuthority.txtViewProfile.setOnClickListener { model.showAuthorityDetails() }
        layoutConnectedAuthority.txtReportNow.setOnClickListener { model.navigateBack() }
        layoutConnectedAuthority.txtRemove.setOnClickListener { model.disconnect() }

        // Logged once per onCreate, so it is logged again on each recreation.
        CompositeAnalyticsTracker.instance.trackEventById(R.string.analytics_event_private_incident_selected)
    }

    override fun onStart() {
        super.onStart()

        // Hide the bottom buttons while the soft keyboard is open
        layoutListener = addLayoutListener(
                onKeyboardShown = { layoutButtonContainer.invisible() },
                onKeyboardHidden = { layoutButtonContainer.visible() })
    }

    override fun onStop() {
        // Removed before super.onStop so the listener does not toggle views while the activity is
        // stopped.
        removeLayoutListener(layoutListener)
        super.onStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes loadCodeFromIntent read the new extras, so a code
        // arriving at the running activity is selected again.
        setIntent(intent)
        loadCodeFromIntent()
    }

    private fun removeLayoutListener(layoutListener: ViewTreeObserver.OnGlobalLayoutListener?) {
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
                .viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * An entered code is passed to the model and closes the dialog, while cancel only closes it.
     */
    private fun setupDialogCallbacks(dialog: CodeEntryFragment) {
        dialog.onCodeEntered = {
            model.selectAuthority(it)
            hideDialog()
        }
        dialog.onCancel = { hideDialog() }
    }

    @Synchronized
    private fun showCodeDialog() {
        // An existing dialog is reused so that repeated taps do not stack copies, and its
        // callbacks are set fresh in either case.
        val dialog = findDialog() ?: CodeEntryFragment()

        setupDialogCallbacks(dialog)

        if (!dialog.isAdded) {
            val tag = "dialog tag"
            supportFragmentManager.beginTransaction().add(android.R.id.content, dialog, tag).commit()
        }
    }

    /**
     * Does nothing when no dialog is present under the tag.
     */
    private fun hideDialog() {
        val dialog = findDialog()

        if (dialog != null) {
            supportFragmentManager.beginTransaction().remove(dialog).commit()
        }
    }

    private fun findDialog(): CodeEntryFragment? {
        val tag = "dialog tag"
        return supportFragmentManager.findFragmentByTag(tag) as? CodeEntryFragment
    }

    private fun openLearnMorePage() {
        startActivity(WebViewActivity.createIntent(
                this,
                getString(R.string.pi_title),
                "https://www.reporting-app.example/private-incidents-mobile"))
    }

    /**
     * Each state sets the visibility of the three panels. Connected and NotConnected also log
     * analytics on every emission, so a repeated state is logged again.
     */
    private fun render(state: AuthorityViewModel.AuthorityState) {
        when (state) {
            is AuthorityViewModel.AuthorityState.Connected -> {
                CompositeAnalyticsTracker.instance.trackEventById(
                        R.string.analytics_event_private_incident_profile_connected)
                layoutLoading.hide()
                layoutNotConnected.hide()
                renderAuthority(state)
            }
            AuthorityViewModel.AuthorityState.NotConnected -> {
                CompositeAnalyticsTracker.instance.trackEventById(
                        R.string.analytics_event_private_incident_profile_disconnected)
                layoutLoading.hide()
                layoutNotConnected.visible()
                layoutConnectedAuthority.hide()
            }
            AuthorityViewModel.AuthorityState.Loading -> {
                layoutLoading.visible()
                layoutNotConnected.hide()
                layoutConnectedAuthority.hide()
            }
        }
    }

    private fun renderAuthority(state: AuthorityViewModel.AuthorityState.Connected) {
        layoutConnectedAuthority.visible()

        // A null logo hides the image so that no stale logo stays on screen.
        if (state.authorityLogo == null) {
            layoutConnectedAuthority.imgAuthorityLogo.hide()
        } else {
            layoutConnectedAuthority.imgAuthorityLogo.visible()
            Glide.with(layoutConnectedAuthority)
                    .load(state.authorityLogo)
                    .into(layoutConnectedAuthority.imgAuthorityLogo)
        }

        // Falls back to brand_primary both for a null colour and when parseColor throws; for
        // example, "#12" raises IllegalArgumentException, which is logged and replaced.
        val parsedColour = try {
            state.authorityColor?.let(Color::parseColor) ?: getColor(R.color.brand_primary)
        } catch (error: Throwable) {
            Timber.d(error, "Error parsing authority color: ${state.authorityColor}")
            getColor(R.color.brand_primary)
        }
        layoutConnectedAuthority.connectedAuthorityCard.setCardBackgroundColor(parsedColour)

        layoutConnectedAuthority.txtAuthorityName.text = state.authorityName
    }

    private fun showMessage(message: AuthorityViewModel.AuthorityEvent) {
        // This exhaustive when over both events turns each into text; the disconnect message
        // includes the authority's name.
        val text = when (message) {
            AuthorityViewModel.AuthorityEvent.LoadFailed -> getString(R.string.group_mode_load_failed)
            is AuthorityViewModel.AuthorityEvent.DisconnectedFromAuthority
                -> getString(R.string.group_mode_disconnected, message.authorityName)
        }

        Snackbar.make(layoutContentContainer, text, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Every menu item is handled as Up and routed through onBackPressed, so an open dialog is
     * closed first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Back first closes the code dialog if one is present. Otherwise normal back runs, and if this
     * activity was the root of its task, HomeActivity is started on the MORE tab.
     */
    override fun onBackPressed() {
        if (findDialog() != null) {
            hideDialog()
        } else {
            super.onBackPressed()

            if (isTaskRoot) {
                startActivity(HomeActivity.createIntent(
                        this,
                        BottomNavItem.MORE))
            }
        }
    }

    companion object {
        /**
         * The intent carries no "code" extra, so the screen opens in whatever state the model
         * reports.
         */
        fun newInstance(context: Context): Intent
                = Intent(context, CustomAuthorityModeActivity::class.java)
    }
}
