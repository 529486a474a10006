/*
 * Shows the account screen, a form of rows (profile, language, notification settings, sign out)
 * plus an action button whose visibility follows the signed-in state. The rows are inflated into
 * the base fragment's content panel. Once the activity exists, the fragment watches the account
 * and language view models and sends row taps to view-model calls. Account state drives the
 * loading overlay and an error snackbar, navigation events start other activities, and the logout
 * state either hands control back to the home activity or keeps the overlay up.
 */
package com.bralevik.alrevio.feature.home.account.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.RowItemsFormBinding
import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteActivity
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.profile.presentation.ProfileActivity
import com.bralevik.alrevio.feature.settings.presentation.LanguageViewModel
import com.bralevik.alrevio.feature.settings.presentation.NotificationPreferencesActivity
import com.bralevik.alrevio.framework.BaseFragment
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.resolveThemeAttr
import com.bralevik.alrevio.util.restartActivity
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.exception.SessionExpiredException
import org.jetbrains.anko.dimen
import java.util.Locale

class AccountFragment : BaseFragment() {

    private val accountViewModel by activityViewModels<AccountViewModel> { factory }
    private val languageViewModel by viewModels<LanguageViewModel> { factory }
    /**
     * Keys are positions in the language options array, so the dialog's chosen index looks up its
     * locale here. Position 0 maps to a null locale.
     */
    private val languageLocales: Map<Int, Locale?> = mapOf(0 to null, 1 to Locale.ENGLISH, 2 to Locale.SIMPLIFIED_CHINESE)

    // Replaced once the current locale is known, so the dialog can pre-select it
    private var languageDialogFactory: () -> Unit = {}

    /**
     * Kept so a later Loading or Success state can dismiss the indefinite error snackbar.
     */
    private var snackbar: Snackbar? = null

    private lateinit var binding: RowItemsFormBinding

    /**
     * Both view-model delegates read this lazily on first use, so it must be set before
     * onActivityCreated touches them.
     */
    lateinit var factory: ViewModelProvider.Factory

    override fun getTitleRes(): Int = R.string.menu_account

    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // With attachToRoot true, the form becomes a child of the panel found by this id in the
        // base view.
        binding = RowItemsFormBinding.inflate(inflater, view?.findViewById(io.intercom.android.R.id.contentPanel), true)
        baseBinding.contentContainer.setBackgroundResource(
            requireContext().resolveThemeAttr(android.R.attr.windowBackground).resourceId
        )

        // Clearing the state list animator stops the app bar from animating its own elevation, so
        // the fixed value set next stays in place.
        view?.findViewById<AppBarLayout>(R.id.appBarLayout)?.stateListAnimator = null

        view?.findViewById<AppBarLayout>(R.id.appBarLayout)?.elevation =
            requireContext().dimen(R.dimen.app_bar_elevation).toFloat()

        return view
        
    }

    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        accountViewModel.state.observe(viewLifecycleOwner, LiveDataObserver(::renderViewState))
        accountViewModel.actions.observe(viewLifecycleOwner, LiveDataObserver(::navigate))
        accountViewModel.navigation.observe(viewLifecycleOwner, LiveDataObserver(::renderLogout))
        accountViewModel.signedIn.observe(viewLifecycleOwner, ::setDeleteButtonVisible)
        // Each locale emission swaps in a new dialog lambda. Until the first emission, tapping the
        // language row runs the empty default and does nothing.
        languageViewModel.locale.observe(viewLifecycleOwner, ::showLanguageDialog)

        binding.fourthRowItem.setOnClickListener(
            LambdaOnClickListener { accountViewModel.editProfile() })

        binding.secondRowItem.setOnClickListener(
            LambdaOnClickListener { languageDialogFactory.invoke() })

        binding.thirdRowItem.setOnClickListener(
            LambdaOnClickListener { accountViewModel.editNotificationPreferences() })

        binding.firstRowItem.setOnClickListener(
            LambdaOnClickListener {
                // The logout event is tracked before signOut starts, whatever the sign-out result
                // turns out to be.
                CompositeAnalyticsTracker.trackEventById(R.string.app_logout)
                accountViewModel.signOut()
            })

        binding.actionButton.setOnClickListener(
            LambdaOnClickListener { accountViewModel.cancelEdit() })

        
    }


/**
 * Idle hides the overlay and asks the host to show its home screen, but only when the host is a
 * HomeActivity. Every other logout state keeps the loading overlay visible.
 */
private fun renderLogout(state: AccountViewModel.LogoutViewState) {
    when (state) {

        AccountViewModel.LogoutViewState.Idle -> {
            baseBinding.layoutLoading.hide()
            (activity as? HomeActivity)?.showHomeScreen()
        }

        else -> {
            baseBinding.layoutLoading.show()
        }

    }
}

    
    private fun renderViewState(state: AccountViewModel.AccountViewState) {
        when (state) {

            AccountViewModel.AccountViewState.Loading -> {
                snackbar?.dismiss()
                baseBinding.layoutLoading.show()
            }

            is AccountViewModel.AccountViewState.Success -> {
                snackbar?.dismiss()
                baseBinding.layoutLoading.hide()
            }

            is AccountViewModel.AccountViewState.Error -> {
                baseBinding.layoutLoading.hide()

                // An expired session goes to the base fragment's handler, with retry as its
                // callback, instead of showing the generic snackbar.
                when (state.throwable) {
                    is SessionExpiredException -> handleSessionExpired { accountViewModel.retry() }
                    else -> {
                        // LENGTH_INDEFINITE keeps the snackbar up until the user taps retry or a
                        // Loading or Success state dismisses it.
                        snackbar = Snackbar.make(baseBinding.snackbarAnchor, R.string.app_generic_error, Snackbar.LENGTH_INDEFINITE)
                                .apply {
                                    setAction(R.string.app_retry) {onSnackbarRetry(it)}
                                    // Anchoring to the bottom navigation keeps the snackbar above
                                    // it. If that view is not found, the anchor is null.
                                    setAnchorView(activity?.findViewById<View>(R.id.navigationView))
                                    show()
                                }
                    }

                }
            }

        }
    }

    
    /**
     * The signature matches the snackbar action's View parameter. The view itself is not needed.
     */
    private fun onSnackbarRetry(@Suppress("UNUSED_PARAMETER") view: View) {
        accountViewModel.retry()
    }

    
    private fun navigate(navigationEvent: AccountViewModel.NavigationEvent) {
        // If the fragment has no context (it is detached), the navigation event is dropped.
        context?.let {
            when (navigationEvent) {
                is AccountViewModel.NavigationEvent.UpdateUserProfile ->
                    startActivity(ProfileActivity.createIntent(it))
                is AccountViewModel.NavigationEvent.UpdateNotificationPreferences ->
                    startActivity(NotificationPreferencesActivity.createIntent(it))
                is AccountViewModel.NavigationEvent.Reset ->
                    startActivity(Intent(it, AccountDeleteActivity::class.java))
            }
        }
    }

    
    private fun setDeleteButtonVisible(isSignedIn: Boolean) {
        binding.actionButton.visibility = if (isSignedIn) View.VISIBLE else View.GONE
    }

    
    /**
     * Builds the dialog but does not show it. The pre-selected index is the map key whose locale
     * equals currentLocale: for example, ENGLISH gives 1, and a locale not in the map falls back
     * to 0.
     */
    private fun showLanguageDialog(currentLocale: Locale?) {
        languageDialogFactory = {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.account_language_title)
                .setSingleChoiceItems(R.array.account_language_options, languageLocales.keys.find { languageLocales[it] == currentLocale } ?: 0) { dialog, selectedLanguage ->
                    dialog?.dismiss()
                    // The tapped position maps straight to a locale: for example, position 2
                    // stores SIMPLIFIED_CHINESE and position 0 stores null.
                    languageViewModel.updateLocale(languageLocales[selectedLanguage])
                    CompositeAnalyticsTracker.trackEventById(R.string.app_language_changed)
                    // The activity restarts so the new locale takes effect, and the bundle passes
                    // ACCOUNT under the key "state screen".
                    activity?.let { it.restartActivity(bundleOf("state screen" to BottomNavItem.ACCOUNT)) }
                }
                .show()
        }
    }

}
