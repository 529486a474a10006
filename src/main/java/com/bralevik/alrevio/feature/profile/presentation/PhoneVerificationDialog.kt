/*
 * Runs a two-step phone update dialog: the user enters a number with a country dial code, the view
 * model sends an SMS code, and a PIN entry step verifies it. attachContent inflates the binding
 * and shows the input step, and onActivityCreated then creates both view models, observes their
 * state and starts the SMS listener. UpdatePhoneViewModel states flow through render, which
 * switches steps, toggles the loading overlay and maps failures to error messages. One 30-second
 * countdown locks the resend link, and the save button while the input step is visible.
 * buildFullPhoneNumber joins the prefix dial code with the typed digits for every send request.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.PinEntryBinding
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.ViewVisibility
import com.bralevik.alrevio.util.onTextChanged
import com.bralevik.alrevio.util.highlightText
import com.alrevio.lib.data.manager.ExpiredPhoneVerificationCodeException
import com.alrevio.lib.data.manager.InvalidPhoneVerificationCodeException
import com.alrevio.lib.data.manager.TooManyAttemptException
import com.alrevio.lib.domain.model.Country
import java.util.concurrent.TimeUnit

class PhoneVerificationDialog : BaseDialogFragment() {
    override fun isDismissBlocked(): Boolean = false

    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Assigned in onActivityCreated, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UpdatePhoneViewModel
    lateinit var countryViewModel: CountryViewModel
    /**
     * Assigned in attachContent before any step is shown.
     */
    lateinit var binding: PinEntryBinding

    fun clearViews() {
        viewCache.clear()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Inflates into the container given by the base dialog, wires the listeners, then opens on the
     * phone input step and logs the init event.
     */
    override fun attachContent(container: ViewGroup) {
        setCancelable(true)
        binding = PinEntryBinding.inflate(LayoutInflater.from(context), container, true)
        initViews()
        showPhoneInputStep()
        CompositeAnalyticsTracker.instance.trackEventById(R.string.UT_Init_Phone_Number)
    }

    /**
     * One picker per dialog instance, so the listener added in initViews persists and the isAdded
     * check in showCountryPicker works.
     */
    private val countryPickerDialog =
        CountryPickerDialog()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both observers are bound to the fragment lifecycle, so render and onCountrySelected stop
        // once it is destroyed.
        viewModel = ViewModelProviders.of(this, factory).get(
            UpdatePhoneViewModel::class.java
        )
        viewModel.state.observe(this, LiveDataObserver(::render))

        countryViewModel =
            ViewModelProviders.of(this, factory)
                .get(CountryViewModel::class.java)
        countryViewModel
            .country
            .observe(
                this,
                Observer { n -> onCountrySelected(n) })
        // The loaded country arrives through the observer above and sets the flag and the dial
        // code prefix.
        countryViewModel.loadCountry()
        // View updates must run on the main thread, so each received code is posted there before
        // it fills the PIN group.
        SmsListener(lifecycle, activity as Context) { code ->
            activity?.runOnUiThread {
                binding.pinGroup.setPin(code)
            }
        }
    }

    /**
     * Lazy, so the timer is built on first use. It counts 30 s in 1 s ticks.
     */
    private val resendTimer by lazy {
        object : CountDownTimer(
            TimeUnit.SECONDS.toMillis(30),
            TimeUnit.SECONDS.toMillis(1)
        ) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the seconds: 29 999 ms left shows 29.
                updateResendTick(false, millisUntilFinished / TimeUnit.SECONDS.toMillis(1))
            }

            override fun onFinish() {
                updateResendTick(true, 0)
            }
        }
    }

    override fun onDetach() {
        // Stops ticks from touching views after the fragment leaves its activity.
        resendTimer.cancel()
        super.onDetach()
    }

    private fun initViews() {
        // Each text change re-evaluates whether save is enabled.
        binding.editText.onTextChanged { postSaveButtonUpdate() }
        // Filters run in order, so the 12-character cap applies to the text left after non-digits
        // are removed.
        binding.editText.filters = arrayOf(
            DigitsOnlyFilter(),
            InputFilter.LengthFilter(12)
        )

        // Sets the flag and prefix straight from the picked entry and closes the picker. The first
        // two arguments are ignored.
        countryPickerDialog.addCountryListener { _, _, dialCode, flagResource ->
            applyCountryFlag(flagResource, dialCode)
            countryPickerDialog.dismiss()
        }

        // A complete PIN goes to verification, and the outcome returns through render.
        binding.pinGroup.onPinComplete = { code ->
            viewModel.verifyCode(code)
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the verification step returns to the phone input step
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                binding.viewPhoneVerification.isVisible
            ) {
                // Consuming the key keeps the dialog open and returns to number entry.
                showPhoneInputStep()
                true
            } else {
                false
            }
        }

        if (binding.viewPhoneInput.isVisible) {
            binding.viewPhoneInput.requestFocus()
        }
    }

    private fun render(state: UpdatePhoneViewModel.UiState) {
        when (state) {
            UpdatePhoneViewModel.UiState.Loading -> {
                errorDialog?.hide()
                // Any earlier error is hidden before the overlay shows.
                ViewVisibility.show(baseBinding.layoutLoading)
            }

            UpdatePhoneViewModel.UiState.CodeSent -> {
                CompositeAnalyticsTracker.instance.trackEventById(R.string.UT_VD_Phone_Number)
                errorDialog?.hide()
                ViewVisibility.hide(baseBinding.layoutLoading)
                showVerificationStep()
                // Runs after each successful send, resends included, so every new code restarts
                // the 30 s lock.
                restartResendTimer()
            }

            UpdatePhoneViewModel.UiState.Success -> {
                CompositeAnalyticsTracker.instance.trackEventById(R.string.UT_OK_Phone_Number)
                errorDialog?.hide()
                ViewVisibility.hide(baseBinding.layoutLoading)
                dismiss()
            }

            is UpdatePhoneViewModel.UiState.Failure -> {
                // Known exceptions get their own messages and anything else falls back to the
                // general error. The current step is kept, so the user can retry.
                when (state.throwable) {
                    is TooManyAttemptException -> errorDialog?.setMessage(getString(R.string.message_too_many_sms_attempt))
                    is InvalidPhoneVerificationCodeException -> errorDialog?.setMessage(getString(R.string.message_invalid_pin))
                    is ExpiredPhoneVerificationCodeException -> errorDialog?.setMessage(getString(R.string.message_pin_expired))
                    else -> errorDialog?.setMessage(getString(R.string.message_general_error))
                }
                errorDialog?.show()
                ViewVisibility.hide(baseBinding.layoutLoading)
            }
        }
    }

    private fun restartResendTimer() {
        // Cancelling first makes a resend begin a fresh 30-second count.
        resendTimer.cancel()
        resendTimer.start()
    }

    /**
     * Restores number entry. Save is shown again because showVerificationStep hides it, and its
     * enabled state is recomputed.
     */
    private fun showPhoneInputStep() {
        ViewVisibility.show(binding.viewPhoneInput)
        ViewVisibility.hide(binding.viewPhoneVerification)
        baseBinding.txtTitle.setText(R.string.update_phone)
        baseBinding.txtSubtitle.setText(R.string.enter_phone_number)
        ViewVisibility.show(baseBinding.btnSave)
        baseBinding.btnSave.setText(R.string.save)
        baseBinding.btnSave.setOnClickListener(ClickActionListener {
            // A CodeSent state then moves the dialog to the verification step.
            viewModel.updatePhone(buildFullPhoneNumber())
        })
        postSaveButtonUpdate()
        // Both the flag icon and the prefix open the picker.
        binding.viewPhoneInput.setStartIconOnClickListener {
            showCountryPicker()
        }
        binding.viewPhoneInput.prefixTextView.setOnClickListener {
            showCountryPicker()
        }
        binding.viewPhoneInput.requestFocus()
    }

    private fun showCountryPicker() {
        // Showing a fragment that is already added throws, so repeated taps are ignored.
        if (countryPickerDialog.isAdded) {
            return
        }

        countryPickerDialog.show(childFragmentManager, CountryPickerDialog::class.java.name)
    }

    private fun showVerificationStep() {
        ViewVisibility.hide(binding.viewPhoneInput)
        ViewVisibility.show(binding.viewPhoneVerification)
        // Resend repeats the save request, and the timer keeps it disabled until the countdown
        // ends.
        binding.txtResend.setOnClickListener(ClickActionListener {
            viewModel.updatePhone(buildFullPhoneNumber())
        })

        baseBinding.txtTitle.setText(R.string.enter_sms_pin)
        // The subtitle embeds the full number, then gets two spans: a clickable change-number link
        // back to input, and a highlight on the number.
        val subtitleText = String.format(getString(R.string.enter_sms_pin_message), buildFullPhoneNumber())
        val subtitleBuilder = SpannableStringBuilder(subtitleText)

        // Spans are added only while a context is available. Otherwise the plain text is shown.
        context?.let {
            val string = it.getString(R.string.change_number)
            subtitleBuilder.highlightText(
                it,
                subtitleText,
                string,
                false,
                false,
                R.color.colorTextDark,
                onClick = { showPhoneInputStep() }
            )
            subtitleBuilder.highlightText(
                it,
                subtitleText,
                buildFullPhoneNumber(),
                true,
                false
            )
        }

        baseBinding.txtSubtitle.text = subtitleBuilder
        // Needed for the clickable span to receive taps.
        baseBinding.txtSubtitle.movementMethod = LinkMovementMethod.getInstance()
        // Clears an earlier PIN so a resend starts with empty fields.
        binding.pinGroup.clearAll()
        binding.pinGroup.requestFocus()

        ViewVisibility.hide(baseBinding.btnSave)
    }

    private fun onCountrySelected(country: Country) {
        selectCountryByName(country.name)
    }

    /**
     * Copies the shared drawable via its constant state and mutates the copy, so swapping the flag
     * layer leaves other users of that drawable alone. If it is not a LayerDrawable, the start
     * icon becomes null.
     */
    private fun applyCountryFlag(flagResource: Int, dialCode: String) {
        activity?.let { activity ->
            val background =
                ContextCompat.getDrawable(activity, R.drawable.ic_phone_generic)
            val flag =
                background?.constantState?.newDrawable()?.mutate() as? LayerDrawable
            flag?.setDrawableByLayerId(R.id.drawableFlag, ContextCompat.getDrawable(activity, flagResource))

            binding.viewPhoneInput.setStartIconDrawable(flag)
            binding.viewPhoneInput.prefixText = dialCode
        }
    }

    /**
     * Names the picker cannot find leave the current flag and prefix unchanged.
     */
    private fun selectCountryByName(countryName: String) {
        context?.let {
            val country = countryPickerDialog.findCountry(it, countryName)
            if (country != null) {
                applyCountryFlag(country.flag, country.dialCode)
            }
        }
    }

    private fun postSaveButtonUpdate() {
        // Runs on the main thread via the activity and does nothing once detached.
        activity?.runOnUiThread {
            updateSaveButtonEnabled()
        }
    }

    private fun updateSaveButtonEnabled() {
        // Needs at least 5 characters and a finished resend lock. Example: "12345" after the
        // countdown enables save, while "1234" never does.
        baseBinding.btnSave.isEnabled = binding.editText.text.toString().length >= 5 && binding.txtResend.isEnabled
    }

    /**
     * isEnable false means the countdown is running, so the remaining seconds are shown, for
     * example "Resend (12)", and the controls are disabled. Save is touched only while the input
     * step is visible.
     */
    private fun updateResendTick(isEnable: Boolean, seconds: Long) {
        binding.run {
            if (!isEnable) {
                val btnTitle = getString(R.string.resend)
                txtResend.text = "$btnTitle ($seconds)"
                txtResend.isEnabled = false
                txtResend.alpha = 0.32f

                if (viewPhoneInput.isVisible) {
                    val btnTitle = getString(R.string.save)
                    baseBinding.btnSave.text = "$btnTitle ($seconds)"
                    baseBinding.btnSave.isEnabled = false
                }
            } else {
                // When the countdown finishes, save becomes enabled again only if the length rule
                // also passes.
                txtResend.setText(R.string.resend)
                txtResend.isEnabled = true
                txtResend.alpha = 1f

                if (viewPhoneInput.isVisible) {
                    baseBinding.btnSave.setText(R.string.save)
                    updateSaveButtonEnabled()
                }
            }
        }
    }

    // Dial code taken from the input prefix, followed by the number without leading zeros and spaces
    private fun buildFullPhoneNumber(): String {
        // Keeps the trailing "+digits" of the prefix, so a prefix of "+44" gives "+44".
        val dialCode = Regex("\\+[0-9]+\$").find(binding.viewPhoneInput.prefixText.toString())
            ?.groups
            ?.firstOrNull()?.value
        // Leading zeros are stripped before spaces. Example: "0071234" becomes "71234", which with
        // "+44" yields "+4471234".
        val mobileNumber = binding.editText.text
            .toString()
            .replace(Regex("^0+"), "")
            .replace(" ", "")

        return "$dialCode$mobileNumber"
    }

    /**
     * Keeps only the digits from each inserted range. A null source yields an empty replacement.
     */
    private class DigitsOnlyFilter : InputFilter {
        override fun filter(
            s: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            return if (s != null) {
                s.subSequence(start, end).filter {
                    Character.isDigit(it)
                }
            } else {
                ""
            }
        }
    }
}
