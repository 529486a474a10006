/*
 * Lets the user edit the profile passed in through the launching Intent, sending each field's
 * trimmed text to ProfileViewModel and drawing whatever the model publishes. onCreate injects
 * dependencies, inflates the layout and attaches text watchers before the model exists; the
 * watcher lambdas read model only when they run. Four LiveData streams drive the screen: a change
 * flag toggles the Save menu and the back-press prompt, user details fill the fields, view state
 * controls the loading overlay, errors and retry, and validation results set per-field error text.
 * Both back navigation and saving clear focus and hide the keyboard before acting.
 */
package com.bralevik.alrevio.feature.settings.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.bralevik.alrevio.R
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.hideKeyboard
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.exception.EmptyFieldException
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.UserDetails
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_profile.*
import org.jetbrains.anko.sdk27.listeners.textChangedListener

class ProfileActivity : BaseActivity() {

  /**
   * Supplied by Dagger in onCreate and used only to build ProfileViewModel.
   */
  @Inject lateinit var factory: ViewModelProvider.Factory

  private lateinit var model: ProfileViewModel

  /**
   * Mirrors the last value from savingLiveData. It decides whether the Save menu is inflated and
   * whether back asks to save or discard.
   */
  private var hasUnsavedChanges: Boolean = false
  /**
   * Kept so that a later Success or Saving state can dismiss the indefinite error snackbar.
   */
  private var snackbar: Snackbar? = null

  /**
   * Rebuilt from the synthetic view references on every read, so it only holds views once the
   * content view is set.
   */
  private val inputFields: Array<TextInputEditText>
    get() = arrayOf(editFirstName, editLastName, editPhone, editEmail, editAddress, editSuburb, editPostcode)

  // region Instantiation

  companion object {

    private const val KEY_USER_PROFILE = "user profile"

    // The details travel as a parcelable extra under KEY_USER_PROFILE, which onCreate reads back.
    fun createIntent(context: Context, userDetails: UserDetails): Intent {
      val intent = Intent(context, ProfileActivity::class.java)
      intent.putExtra(KEY_USER_PROFILE, userDetails)
      return intent
    }
  }

  // endregion

  // region Lifecycle Methods

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate, so factory is populated before any later step reads
    // it.
    AndroidInjection.inject(this)

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_profile)

    setupToolbar()
    bindInputFields()

    // Without a profile the screen closes. Returning here leaves model uninitialised, so nothing
    // below may run.
    val userDetails: UserDetails? = intent?.getParcelableExtra(KEY_USER_PROFILE)
    if (userDetails == null) {
      finish()
      return
    }

    model = ViewModelProviders.of(this, factory)[ProfileViewModel::class.java]

    model.loadUserDetails(userDetails)
    // Registering after loadUserDetails means the model receives lifecycle events already holding
    // the starting details.
    lifecycle.addObserver(model)

    model.savingLiveData.observe(this, LiveDataObserver { renderMenuOptions(it) })
    model.userDetailsLiveData.observe(this, LiveDataObserver { renderUserDetails(it) })
    model.stateLiveData.observe(this, LiveDataObserver { renderProfile(it) })
    model.validationLiveData.observe(this, LiveDataObserver { validateUserDetails(it) })
  }

  override fun onBackPressed() {
    hideKeyboard()
    inputFields.forEach { it.clearFocus() }

    if (hasUnsavedChanges) {
      AlertDialog.Builder(this)
          .setMessage(R.string.save_changes_message)
          .setPositiveButton(R.string.save) { _, _ ->
            model.save { super.onBackPressed() }
          }
          .setNegativeButton(R.string.discard) { _, _ -> super.onBackPressed() }
          .show()
    } else {
      super.onBackPressed()
    }
  }

  // endregion

  // region Menu

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // Inflated only while there are unsaved changes. renderMenuOptions calls invalidateOptionsMenu
    // to rebuild the menu when the flag flips.
    if (hasUnsavedChanges) menuInflater.inflate(R.menu.menu_profile, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        onBackPressed()
        true
      }
      R.id.actionSave -> {
        hideKeyboard()
        inputFields.forEach { it.clearFocus() }
        model.save()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  // endregion

  // region Private Methods

  private fun setupToolbar() {
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  private fun bindInputFields() {
    editFirstName.bindTextWatcher { model.updateFirstName(it) }
    editLastName.bindTextWatcher { model.updateLastName(it) }
    editPhone.bindTextWatcher { model.updatePhone(it) }
    editEmail.bindTextWatcher { model.updateEmail(it) }
    editEmail.isEnabled = false

    editAddress.bindTextWatcher { model.updateAddress(it) }
    editSuburb.bindTextWatcher { model.updateSuburb(it) }
    editPostcode.bindTextWatcher { model.updatePostcode(it) }
    // Pressing Done on the last field saves without opening the menu.
    editPostcode.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        model.save()
      }

      // Returning false lets the keyboard also run its default handling of the action.
      false
    }
  }

  private fun EditText.bindTextWatcher(onChanged: (newValue: String) -> Unit) {
    textChangedListener {
      // Text is trimmed before it reaches the model, so "  Ann " is stored as "Ann".
      afterTextChanged { onChanged(text.toString().trim()) }
    }
  }

  // endregion

  // region Rendering

  private fun renderMenuOptions(hasChanges: Boolean) {
    // Only a change in the flag triggers a menu rebuild. Repeats of the same value are ignored.
    if (hasUnsavedChanges != hasChanges) {
      hasUnsavedChanges = hasChanges
      invalidateOptionsMenu()
    }
  }

  private fun renderProfile(accountState: ProfileViewModel.ProfileViewState) {
    if (accountState == ProfileViewModel.ProfileViewState.Success) {
      snackbar?.dismiss()
      layoutLoading.hide()
    } else if (accountState == ProfileViewModel.ProfileViewState.Saving) {
      snackbar?.dismiss()
      layoutLoading.show()
    } else if (accountState is ProfileViewModel.ProfileViewState.Error) {
      layoutLoading.hide()

      val throwable = accountState.throwable
      if (throwable is SessionExpiredException) {
        // Once the session problem is handled, saveProfile retries the request.
        handleSessionExpired { saveProfile() }
      } else if (throwable is EmptyFieldException) {
        // Focuses the field of the first input layout, in inputFields order, whose error text is
        // currently set.
        arrayOf(inputFirstName, inputLastName, inputPhone, inputAddress, inputSuburb, inputPostcode)
            .firstOrNull { !it.error.isNullOrBlank() }?.editText?.run { requestFocus() }
      } else {
        // The snackbar stays until the user taps Retry or a later Success or Saving state
        // dismisses it.
        snackbar = Snackbar.make(rootView, R.string.error_api, Snackbar.LENGTH_INDEFINITE).also {
          it.setAction(R.string.retry) { saveProfile() }
        }

        snackbar?.show()
      }
    }
  }

  private fun renderUserDetails(userDetails: UserDetails) {
    editFirstName.setText(userDetails.firstName)
    editLastName.setText(userDetails.lastName)
    editPhone.setText(userDetails.phone)
    editEmail.setText(userDetails.email)
    editAddress.setText(userDetails.address)
    editSuburb.setText(userDetails.suburb)
    editPostcode.setText(userDetails.postcode)
  }

  /**
   * Serves as the retry action for both the session-expiry path and the error snackbar.
   */
  private fun saveProfile() {
    hideKeyboard()
    model.retry()
  }

  private fun validateUserDetails(fields: ProfileViewModel.UserDetailsValidation) {
    inputFirstName.apply {
      // Setting both the error text and isErrorEnabled means a valid field clears its message and
      // drops its error area. Clearing stale errors this way also keeps the focus lookup in
      // renderProfile pointed at a field that is still invalid.
      error = if (!fields.isFirstNameValid) getString(R.string.error_field_required) else null
      isErrorEnabled = !fields.isFirstNameValid
    }

    inputLastName.apply {
      error = if (!fields.isLastNameValid) getString(R.string.error_field_required) else null
      isErrorEnabled = !fields.isLastNameValid
    }

    inputPhone.apply {
      error = if (!fields.isPhoneValid) getString(R.string.error_phone_required) else null
      isErrorEnabled = !fields.isPhoneValid
    }

    inputAddress.apply {
      error = if (!fields.isAddressValid) getString(R.string.error_address_required) else null
      isErrorEnabled = !fields.isAddressValid
    }

    inputSuburb.apply {
      error = if (!fields.isSuburbValid) getString(R.string.error_suburb_required) else null
      isErrorEnabled = !fields.isSuburbValid
    }

    inputPostcode.apply {
      error = if (!fields.isPostcodeValid) getString(R.string.error_postcode_required) else null
      isErrorEnabled = !fields.isPostcodeValid
    }
  }

  // endregion
}
