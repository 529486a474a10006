/*
 * Shows an email and password form whose action button is enabled only while the required fields
 * are filled, and which host activities set up through public setters. onActivityCreated gets the
 * AccountViewModel scoped to the activity and observes its email and password validity to show or
 * clear field errors. It then wires the text-change listeners, which need the inflated view and
 * are released in onDestroyView. A host sets the button label and callback with setSubmitAction;
 * the click hides the keyboard and then reads both fields.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.widget.textChanges
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModel
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.addTo
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import dagger.android.support.AndroidSupportInjection
import kotlinx.android.synthetic.main.fragment_credentials.*
import org.jetbrains.anko.inputMethodManager

class CredentialsFragment : Fragment() {

    /**
     * Receives the text-change subscriptions through addTo and is passed to d() in onDestroyView.
     */
    private val disposables = e.a.v.a()
    private lateinit var viewModel: AccountViewModel

    private fun bindInputListeners() {

        editEmail.textChanges().subscribe { updateSignUpButton() }.addTo(disposables)
        editPassword.textChanges().subscribe { updateSignUpButton() }.addTo(disposables)
        // Done submits only when the button is enabled, the same rule as a tap; returning false
        // leaves the event unconsumed.
        editPassword.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE && btnAction.isEnabled) {
                btnAction.callOnClick()
            }

            false
        }
    }

    private fun updateSignUpButton() {

        // Runs through the activity; when the fragment is detached and activity is null, the
        // update is skipped.
        activity?.runOnUiThread {

            // The password counts only while inputPassword is not GONE. With the password hidden,
            // the email "a@b" alone enables the button; with it visible and empty, the button
            // stays disabled.
            btnAction.isEnabled = !(editEmail.text.toString().isBlank() || (inputPassword.visibility != View.GONE && editPassword.text.toString().isBlank()))
        }
    }

    fun showLoading() {

        btnAction.isActivated = true
        btnAction.isClickable = true

        viewLoading.show()

    }

    fun hideLoading() {

        btnAction.isActivated = true
        btnAction.isClickable = true

        viewLoading.hide()
    }

    fun setAutofillEnabled(enabled: Boolean) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = if (enabled) View.IMPORTANT_FOR_AUTOFILL_YES else View.IMPORTANT_FOR_AUTOFILL_NO
            editPassword.importantForAutofill = importance
            editEmail.importantForAutofill = importance
        }
    }

    /**
     * The fields are read when the button is clicked, not when this is called, so later edits are
     * included; the password is passed even if its field is hidden.
     */
    fun setSubmitAction(@StringRes label: Int, action: ((email: String, password: String) -> Unit)) {

        btnAction.setText(label)
        btnAction.isActivated = true

        btnAction.setOnClickListener {

            // Hides the soft keyboard of the focused window before the action runs; skipped when
            // detached.
            activity?.let { context ->
                context.inputMethodManager.hideSoftInputFromWindow(context.currentFocus?.windowToken, 0)
            }

            val email = editEmail.text.toString()
            val password = editPassword.text.toString()
            action(email, password)
        }
    }

    /**
     * isValid true clears the error text; false shows the given string resource, or the default
     * resource id if none is given.
     */
    fun setEmailError(isValid: Boolean, @StringRes error: Int = 2131886154) {

        inputEmail.isErrorEnabled = !isValid
        inputEmail.error = if (isValid) null else getString(error)
    }

    fun setPasswordError(isValid: Boolean, @StringRes error: Int = 2131886162) {

        inputPassword.isErrorEnabled = !isValid
        inputPassword.error = if (isValid) null else getString(error)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_credentials, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val context = this.activity as FragmentActivity? ?: throw Exception("Invalid activity")
        // Scoped to the activity, so the host activity and this fragment share one
        // AccountViewModel.
        viewModel = ViewModelProviders.of(context).get(AccountViewModel::class.java) ?: throw Exception("Invalid activity")

        // These observers follow this fragment's view lifecycle.
        viewModel.emailValid().observe(viewLifecycleOwner, Observer<Boolean> { show -> setEmailError(show) })
        // Each emitted flag goes to setPasswordError, which toggles the error on the password
        // field.
        viewModel.passwordValid().observe(viewLifecycleOwner, LiveDataObserver<Boolean> { setPasswordError(it) })

        // Bound here because the input views exist only after onCreateView has inflated the
        // layout.
        bindInputListeners()
    }

    override fun onAttach(context: Context) {

        // Injection happens before super.onAttach, so injected members are set before the base
        // attach logic runs.
        AndroidSupportInjection.inject(this)

        super.onAttach(context)
    }

    override fun onDestroyView() {

        // Disposed before super so the subscriptions stop touching views that are being torn down.
        disposables.d()

        super.onDestroyView()
    }
}
