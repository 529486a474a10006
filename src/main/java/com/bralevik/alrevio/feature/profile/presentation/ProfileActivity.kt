/*
 * Shows a user's details (names, email, phone, address) and lets the first and last names be
 * edited, while phone and address changes go through separate dialogs. bindViewModel gets a
 * ProfileViewModel, calls init, makes it a lifecycle observer and subscribes to four LiveData
 * streams. Those streams set the save menu and back-press behaviour from the unsaved-changes flag,
 * fill the fields from the details, drive loading, snackbars and failures from the state, and set
 * name errors from the validation result. Name edits go to the model on each text change, and both
 * the save menu item and the back confirmation call saveProfile. Every handler that touches
 * `model` depends on bindViewModel having already assigned it.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.profile.presentation.ProfileViewModel.ViewState as ProfileViewState
import com.bralevik.alrevio.feature.profile.presentation.ProfileViewModel.UserDetailsValidation
import com.bralevik.alrevio.framework.BaseViewModelActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.ui.widget.OptionsBottomSheet
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.KeyboardUtils
import com.bralevik.alrevio.util.highlightText
import com.bralevik.alrevio.util.onTextChanged
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.showDialogOnce
import com.alrevio.lib.domain.exception.EmptyFieldException
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.UserDetails
import dagger.android.AndroidInjection
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

@WebDeepLink
class ProfileActivity : BaseViewModelActivity() {

    companion object Navigator {
        /**
         * The intent carries no extras, so everything shown comes from the view model.
         */
        fun createIntent(context: Context) = Intent(context, ProfileActivity::class.java)
    }

    private lateinit var model: ProfileViewModel
    /**
     * Mirrors the model's hasUnsavedChanges flag; it decides whether the save menu is inflated and
     * whether back asks for confirmation.
     */
    private var editMode = false
    /**
     * Holds the most recent snackbar so the next loading change can dismiss it; each new snackbar
     * replaces the reference.
     */
    private var snackbar: Snackbar? = null

    /**
     * Dismissing first also clears an indefinite retry snackbar once a new state arrives.
     */
    private fun hideLoading() {
        snackbar?.dismiss()
        layoutLoading.hide()
    }

    private fun showLoading() {
        snackbar?.dismiss()
        layoutLoading.show()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The menu is rebuilt only when the flag actually changes, so emissions true, true, false
     * cause two invalidations, not three.
     */
    private fun renderMenuOptions(enabled: Boolean) {
        if (editMode != enabled) {
            editMode = enabled
            invalidateOptionsMenu()
        }
    }

    private fun renderProfile(state: ProfileViewState) {
        when (state) {
            ProfileViewState.Idle -> hideLoading()
            ProfileViewState.Loading -> showLoading()
            is ProfileViewState.Failure -> {
                hideLoading()
                // Session expiry goes to the handleSessionExpired overload that takes a callback.
                // An empty field moves focus to the first name layout with a non-blank error. Any
                // other failure shows an indefinite snackbar whose action retries.
                when (state.throwable) {
                    is SessionExpiredException -> handleSessionExpired { handleSessionExpired() }
                    is EmptyFieldException -> getNameLayouts().firstOrNull { !it.error.isNullOrBlank() }?.requestFocus()
                    else -> showRetrySnackbar { handleSessionExpired() }
                }
            }
            ProfileViewState.Saved -> {
                hideLoading()
                // The snackbar is kept in the field so a later showLoading or hideLoading
                // dismisses it.
                snackbar = Snackbar
                        .make(rootView, R.string.text_1203bc, Snackbar.LENGTH_SHORT)
                        .apply { show() }
            }
            ProfileViewState.SaveFailed -> {
                hideLoading()
                snackbar = Snackbar
                        .make(rootView, R.string.text_1203ae, Snackbar.LENGTH_SHORT)
                        .apply { show() }
            }
        }
    }

    private fun renderUserDetails(details: UserDetails) {
        editFirstName.setText(details.firstName)
        editLastName.setText(details.lastName)

        editEmail.setText(details.email)
        // When verified, the word from profile_verified is highlighted inside the hint in
        // color_0602e4; otherwise a plain string hint is used.
        inputEmail.hint = if (details.isEmailVerified) {
            val hint = getString(R.string.profile_email_hint_verified)
            SpannableStringBuilder(hint).highlightText(
                this,
                hint,
                getString(R.string.profile_verified),
                false,
                false,
                R.color.color_0602e4
            )
        } else {
            getString(R.string.text_1203b2)
        }

        editPhone.setText(details.phone)
        // Each render sets a new listener, replacing the previous one.
        editPhone.setOnClickListener { onPhoneClick(it) }
        // The suffix appears only when there is a phone that is still unverified; a blank phone
        // gets no suffix even if unverified.
        inputPhone.suffixText = if (details.phone.isNotBlank() && !details.isPhoneVerified) getString(R.string.text_1203c4) else ""
        inputPhone.hint = if (details.isPhoneVerified) {
            val hint = getString(R.string.profile_phone_hint_verified)
            SpannableStringBuilder(hint).highlightText(
                this,
                hint,
                getString(R.string.profile_verified),
                false,
                false,
                R.color.color_0602e4
            )
        } else {
            getString(R.string.text_1203b8)
        }

        // The parts are joined with single spaces and only the ends are trimmed. If every part is
        // empty, the result is "", and onAddressClick then opens the update dialog directly. Empty
        // middle parts still leave double spaces.
        editAddress.setText("${details.address} ${details.suburb} ${details.state} ${details.postcode} ${details.country}".trim())
        editAddress.setOnClickListener { onAddressClick(it) }
    }

    /**
     * With no phone, the verification dialog opens at once. Otherwise a bottom sheet offers to
     * re-open that dialog or to delete the phone after a confirmation.
     */
    private fun onPhoneClick(view: View) {
        if (editPhone.text.isNullOrBlank()) {
            showPhoneRetry()
        } else {
            val optionsBottomSheet = OptionsBottomSheet()
            optionsBottomSheet.addOption(R.drawable.img_0801e1, R.string.text_1203bd) { showPhoneRetry() }
            optionsBottomSheet.addOption(R.drawable.img_0801df, R.string.text_12010d) {
                // Ask for confirmation; cancelling brings the options back
                MaterialAlertDialogBuilder(this, R.style.style_130012)
                        .setTitle(R.string.text_1203bb)
                        .setMessage(R.string.text_1203ba)
                        .setPositiveButton(R.string.text_12010d) { _, _ -> model.deletePhone() }
                        .setNegativeButton(R.string.text_120105) { _, _ -> optionsBottomSheet.showDialogOnce(supportFragmentManager) }
                        .show()
            }
            optionsBottomSheet.showDialogOnce(supportFragmentManager)
        }
    }

    /**
     * Mirrors onPhoneClick for the address: blank goes straight to the update dialog, otherwise
     * change or confirmed delete via model.deleteAddress.
     */
    private fun onAddressClick(view: View) {
        if (editAddress.text.isNullOrBlank()) {
            showAddressRetry()
        } else {
            val optionsBottomSheet = OptionsBottomSheet()
            optionsBottomSheet.addOption(R.drawable.img_0801e1, R.string.text_1203af) { showAddressRetry() }
            optionsBottomSheet.addOption(R.drawable.img_0801df, R.string.text_12010d) {
                // Ask for confirmation; cancelling brings the options back
                MaterialAlertDialogBuilder(this, R.style.style_130012)
                        .setTitle(R.string.text_1203ad)
                        .setMessage(R.string.text_1203ac)
                        .setPositiveButton(R.string.text_12010d) { _, _ -> model.deleteAddress() }
                        .setNegativeButton(R.string.text_120105) { _, _ -> optionsBottomSheet.showDialogOnce(supportFragmentManager) }
                        .show()
            }
            optionsBottomSheet.showDialogOnce(supportFragmentManager)
        }
    }

    /**
     * Also used as the retry action for generic failures: it hides the keyboard, then asks the
     * model to retry.
     */
    private fun handleSessionExpired() {
        KeyboardUtils.hideKeyboard(this)
        model.retry()
    }

    private fun showAddressRetry() {
        // The dismiss subscription is set up before the dialog is shown, so any dismissal triggers
        // a refresh that reloads the details.
        UpdateAddressDialog().apply {
            dismissSignal
                .subscribe { onAddressRetryConfirm() }
        }.showDialogOnce(supportFragmentManager)
    }

    private fun onAddressRetryConfirm() {
        model.refresh()
    }

    private fun showRetrySnackbar(retry: () -> Unit) {
        // LENGTH_INDEFINITE keeps it visible until its action is tapped or showLoading or
        // hideLoading dismisses it.
        snackbar = Snackbar
                .make(rootView, R.string.text_120417, Snackbar.LENGTH_INDEFINITE)
                .apply {
                    setAction(R.string.text_12010e) { retry() }
                    show()
                }
    }

    private fun showPhoneRetry() {
        PhoneVerificationDialog().apply {
            dismissSignal
                .subscribe { onPhoneRetryConfirm() }
        }.showDialogOnce(supportFragmentManager)
    }

    private fun onPhoneRetryConfirm() {
        model.refresh()
    }

    /**
     * The error text and isErrorEnabled are updated together; a valid field gets a null error. The
     * EmptyFieldException branch depends on these errors being non-blank to find its focus target.
     */
    private fun validateUserDetails(validation: UserDetailsValidation) {
        with(inputFirstName) {
            error = if (!validation.firstNameValid) getString(R.string.text_1203b7) else null
            isErrorEnabled = !validation.firstNameValid
        }

        with(inputLastName) {
            error = if (!validation.lastNameValid) getString(R.string.text_1203b7) else null
            isErrorEnabled = !validation.lastNameValid
        }

    }

    /**
     * First name comes before last name, so it wins focus when both are invalid.
     */
    private fun getNameLayouts() = arrayOf(inputFirstName, inputLastName)

    /**
     * Each getter runs findViewById on every access; nothing is cached.
     */
    private val layoutLoading get() = findViewById<FrameLayout>(R.id.layoutLoading)
    private val rootView get() = findViewById<FrameLayout>(R.id.rootView)
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val scrollView get() = findViewById<NestedScrollView>(R.id.scrollView)
    private val inputFirstName get() = findViewById<TextInputLayout>(R.id.inputFirstName)
    private val editFirstName get() = findViewById<TextInputEditText>(R.id.editFirstName)
    private val inputLastName get() = findViewById<TextInputLayout>(R.id.inputLastName)
    private val editLastName get() = findViewById<TextInputEditText>(R.id.editLastName)
    private val inputEmail get() = findViewById<TextInputLayout>(R.id.inputEmail)
    private val editEmail get() = findViewById<TextInputEditText>(R.id.editEmail)
    private val editPhone get() = findViewById<TextInputEditText>(R.id.editPhone)
    private val inputPhone get() = findViewById<TextInputLayout>(R.id.inputPhone)
    private val editAddress get() = findViewById<TextInputEditText>(R.id.editAddress)

    /**
     * Calls the superclass directly, skipping this class's onBackPressed and its unsaved-changes
     * dialog, which would otherwise reopen.
     */
    private fun exitActivity() = super.onBackPressed()

    override fun bindViewModel() {
        // init runs before the model is added as a lifecycle observer and before any LiveData is
        // observed.
        model = ViewModelProviders.of(this, viewModelFactory)
                .get(ProfileViewModel::class.java)
                .apply { init() }
                .also { lifecycle.addObserver(it) }

        model.hasUnsavedChanges.observe(this, LiveDataObserver(::renderMenuOptions))
        model.details.observe(this, LiveDataObserver(::renderUserDetails))
        model.state.observe(this, LiveDataObserver(::renderProfile))
        model.validation.observe(this, LiveDataObserver(::validateUserDetails))

        // Fires on every bind.
        CompositeAnalyticsTracker.trackEventById(R.string.text_120088)
    }

    override fun onCreate(bundle: Bundle?) {
        // Injection happens before super.onCreate, as dagger-android expects for activities.
        AndroidInjection.inject(this)
        super.onCreate(bundle)
        setContentView(R.layout.activity_edit_profile)
        setupToolbar()
        // Each change in either name field is pushed to the model, which reports back through
        // hasUnsavedChanges and validation.
        editFirstName.onTextChanged { model.updateFirstName(it) }
        editLastName.onTextChanged { model.updateLastName(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (editMode) {
            // Outside edit mode no items are inflated, but returning true still shows the menu.
            menuInflater.inflate(R.menu.menu_0d0004, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menuSave -> {
                // Hiding the keyboard and clearing focus happen before the save.
                KeyboardUtils.hideKeyboard(this)
                getNameLayouts().forEach { it.clearFocus() }
                model.saveProfile()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Also reached from the toolbar home button. In edit mode, OK passes exitActivity as the save
     * callback, while cancel exits without saving.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        getNameLayouts().forEach { it.clearFocus() }
        if (editMode) {
            MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.text_1203b1)
                    .setPositiveButton(
                            android.R.string.ok
                    ) { _, _ -> model.saveProfile { exitActivity() } }
                    .setNegativeButton(
                            android.R.string.cancel
                    ) { _, _ -> exitActivity() }
                    .show()
        } else {
            super.onBackPressed()
            // When this activity is alone in its task, backing out opens Home on the ACCOUNT tab
            // instead of ending the task.
            if (isTaskRoot) {
                startActivity(HomeActivity.createIntent(this, BottomNavItem.ACCOUNT))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered again on each start and passes the keyboard visibility
        // boolean to expandAppBarIfAtTop.
        KeyboardVisibilityEvent.setEventListener(this) { expandAppBarIfAtTop(it) }
    }

    /**
     * Acts only when the passed flag is false. If the scroll content fits inside the scroll view,
     * the app bar is expanded; for example, a view 800px tall with a 600px child expands it. With
     * no child, nothing happens.
     */
    private fun expandAppBarIfAtTop(atTop: Boolean) {
        if (!atTop) {
            val child: View? = scrollView.getChildAt(0)
            if (child != null && scrollView.height >= child.height) {
                findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
            }
        }
    }
}
