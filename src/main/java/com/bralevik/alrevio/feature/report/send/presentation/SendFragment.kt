/*
 * Drives the report send screen: a fixed map preview of the reported location, an authority card
 * with optional emergency contact, the chosen incident type and a user details form. onCreateView
 * inflates the layout, starts the map and wires the include-details switch; onActivityCreated then
 * creates the view model, binds it to the shared report model and observes its LiveData streams,
 * each of which re-renders one part of the screen. When a form structure arrives, the fields are
 * built or reused, sorted into required and optional containers, filled from the model, given any
 * cached validation errors, and then watched through an RxJava stream. That stream rebuilds
 * UserDetails on each edit and sends it to validateUserDetails, whose result comes back through
 * userDetailsFormValidityLive. The form subscriptions live in disposables and are cleared in
 * onDestroyView.
 */
package com.bralevik.alrevio.feature.report.send.presentation

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity
import com.bralevik.alrevio.feature.report.base.presentation.BaseReportFragment
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.addTo
import com.bralevik.alrevio.util.dialFromFragment
import com.bralevik.alrevio.util.toLatLng
import com.bralevik.alrevio.util.toVisibility
import com.alrevio.lib.domain.repository.UserPreferences as UserRepository
import com.bralevik.alrevio.feature.report.send.presentation.ReportSendViewModel as SendViewModel
import com.alrevio.lib.domain.model.UserDetails
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function6
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SendFragment : BaseReportFragment() {

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var model: SendViewModel
    /**
     * Last validity received, kept so renderFormStructure can reapply the errors after the fields
     * have been rebuilt.
     */
    private var formValidity: SendViewModel.UserDetailsFormValidity? = null
    /**
     * Holds the form-change subscriptions made by observeFormChanges; cleared when the view is
     * destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? ReportActivity)?.apply {
            supportActionBar?.setTitle(R.string.title_send_report)
            setBottomBarVisible(true)
        }

        model = ViewModelProvider(this, viewModelFactory).get(SendViewModel::class.java)
        // Binding the report model lets the view model read the report being built;
        // observeFormChanges also reads reportModel directly for the referral code.
        model.bindReportModel(reportModel)

        model.userDetailsFormStructureLive.observe(
            viewLifecycleOwner,
            LiveDataObserver(this::renderFormStructure)
        )

        model.userDetailsFormValidityLive.observe(
            viewLifecycleOwner,
            LiveDataObserver(this::renderFormValidation)
        )

        model.authorityDetailsLive.observe(
            viewLifecycleOwner,
            LiveDataObserver(this::renderAuthorityDetails)
        )

        model.incidentTypeLive.observe(
            viewLifecycleOwner,
            LiveDataObserver(this::renderIncidentType)
        )

        // A second observer on the same stream, so the logo is rendered separately from the text
        // and emergency details.
        model.authorityDetailsLive.observe(
            viewLifecycleOwner,
            Observer { renderAuthorityLogo(it.authorityLogo) }
        )

        // Keeps the switch and the optional fields container in step with the model; the
        // visibility of the optional fields follows the checked state.
        model.includeUserDetailsLive.observe(
            viewLifecycleOwner,
            Observer { isChecked ->
                requireView().findViewById<SwitchCompat>(R.id.switchIncludeOptional).apply {
                    // Setting isChecked here fires the change listener from onCreateView, which
                    // ignores it because the switch is not pressed.
                    this.isChecked = isChecked
                }

                requireView().findViewById<LinearLayout>(R.id.layoutOptionalContainer)
                    .apply {
                        this.visibility =
                            isChecked.toVisibility()
                    }
            })

        // Runs after the view exists, because measureViews reads views through requireView.
        measureViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_send_report, container, false)
        initMap()

        view.findViewById<SwitchCompat>(R.id.switchIncludeOptional).apply {
            // Only changes made by a touch reach the model; programmatic changes from the
            // includeUserDetailsLive observer are skipped, so the model is not written back with
            // its own value.
            setOnCheckedChangeListener { _, isChecked ->
                if (isPressed) {
                    model.setIncludeUserDetails2(isChecked)
                }
            }
        }

        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun fillUserDetails(details: UserDetails) {
        fun setFieldValue(field: FormFieldMetadata, value: String) {
            // The safe cast skips a field that is missing or is not an EditText, so an absent
            // field just leaves nothing filled.
            requireView()
                .findViewById<LinearLayout>(R.id.userDetailsContainer)
                .findViewById<View>(field.editId)
                ?.let { it as? EditText }
                ?.let { editText ->
                    editText.setText(value, TextView.BufferType.EDITABLE)
                    editText.isEnabled = userRepository.isSignedIn || value.isBlank()
                }
        }

        setFieldValue(FormFieldMetadata.NAME, details.name)
        setFieldValue(FormFieldMetadata.EMAIL, details.email)
        setFieldValue(FormFieldMetadata.PHONE, details.phone)
        setFieldValue(FormFieldMetadata.ADDRESS, details.address)
        setFieldValue(FormFieldMetadata.SUBURB, details.suburb)
        setFieldValue(FormFieldMetadata.POSTCODE, details.postcode)
    }

    private fun observeFormChanges() {
        // RxTextView.textChanges emits the current text on subscribe and then each edit; the 200
        // ms debounce waits for typing to pause before passing the text on.
        fun FormFieldMetadata.listenForChanges(): Observable<String> =
            requireView().findViewById<LinearLayout>(R.id.userDetailsContainer)
                .findViewById<EditText>(this.editId)
                .let { RxTextView.textChanges(it) }
                .debounce(200L, TimeUnit.MILLISECONDS)
                .map { it.toString() }

        // combineLatest waits until all six fields have emitted once, then emits a fresh
        // UserDetails whenever any one of them changes.
        Observable
            .combineLatest(
                FormFieldMetadata.NAME.listenForChanges(),
                FormFieldMetadata.EMAIL.listenForChanges(),
                FormFieldMetadata.PHONE.listenForChanges(),
                FormFieldMetadata.ADDRESS.listenForChanges(),
                FormFieldMetadata.SUBURB.listenForChanges(),
                FormFieldMetadata.POSTCODE.listenForChanges(),
                Function6<String, String, String, String, String, String, UserDetails> { name, email, phone, address, suburb, postcode ->
                    val nameParts = name.split(" ")
                    // The name is split on single spaces: "Ann Lee Smith" gives first "Ann" and
                    // last "Lee" with "Smith" dropped, "Ann" gives an empty last name, and " Ann"
                    // gives an empty first name and "Ann" as the last.
                    val firstName = nameParts.getOrNull(0)?.trim() ?: ""
                    val lastName = nameParts.getOrNull(1)?.trim() ?: ""

                    UserDetails(
                        firstName = firstName,
                        lastName = lastName,
                        email = email.trim(),
                        phone = phone.trim(),
                        address = address.trim(),
                        suburb = suburb.trim(),
                        postcode = postcode.trim(),
                        referralCode = reportModel.userDetails.referralCode
                    )
                }
            )
            .subscribe { model.validateUserDetails(it) }
            .addTo(disposables)
    }

    /**
     * Sets up the map once it is ready; the preview follows each location the model emits.
     */
    private fun initMap() =
        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
            .getMapAsync { map ->
                // Setup the user interaction controls (camera)
                map.uiSettings.apply {
                    // All camera gestures are off, so the user cannot move the view away from the
                    // reported location.
                    isScrollGesturesEnabled = false
                    isZoomGesturesEnabled = false
                    isRotateGesturesEnabled = false
                    isTiltGesturesEnabled = false
                }

                // Start listening to user location
                model.locationLive.observe(
                    viewLifecycleOwner,
                    Observer { lastKnownLocationState ->
                        // Set the camera position
                        map.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                lastKnownLocationState.location.toLatLng(),
                                15f
                            )
                        )

                        // Display the address of the location
                        requireView().findViewById<TextView>(R.id.txtLocation).text =
                            lastKnownLocationState.location.address
                    }
                )
            }

    /**
     * Describes each user details field: the ids used to find its layout and edit text, plus the
     * hint, start icon and keyboard input type given to a newly inflated field.
     */
    enum class FormFieldMetadata(
        @IdRes val inputLayoutId: Int,
        @IdRes val editId: Int,
        @StringRes val hintRes: Int,
        @DrawableRes val drawableRes: Int,
        val inputType: Int
    ) {
        NAME(
            R.id.layoutName,
            R.id.edtName,
            R.string.form_hint_user_name,
            R.drawable.ic_profile,
            InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        ),
        EMAIL(
            R.id.layoutEmail,
            R.id.edtEmail,
            R.string.form_hint_user_email,
            R.drawable.ic_email,
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        ),
        PHONE(
            R.id.layoutPhone,
            R.id.edtPhone,
            R.string.form_hint_user_phone,
            R.drawable.ic_contact,
            InputType.TYPE_CLASS_PHONE
        ),
        ADDRESS(
            R.id.layoutListAddress,
            R.id.edtListAddress,
            R.string.form_hint_user_address,
            R.drawable.ic_address,
            InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        ),
        SUBURB(
            R.id.layoutListSuburb,
            R.id.edtListSuburb,
            R.string.form_hint_user_suburb,
            R.drawable.ic_location_bare,
            InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        ),
        POSTCODE(
            R.id.layoutPostcode,
            R.id.edtPostcode,
            R.string.form_hint_user_postcode,
            R.drawable.ic_numeric,
            InputType.TYPE_CLASS_NUMBER
        )
    }

    /**
     * Returns the view for one field, looked up first in the required container, then in the
     * optional one, and inflated from item_text_input only if neither holds it.
     */
    private fun createFormField(
        metadata: FormFieldMetadata,
        container: ViewGroup
    ): View {
        // Prepares a freshly inflated field from its metadata.
        fun TextInputLayout.createInputLayout(): View {
            // Create form hint
            hint = getString(metadata.hintRes)

            // Set resource icon
            editText!!.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(metadata.drawableRes, activity?.theme),
                null,
                null,
                null
            )

            // Assign the field's id and input type
            editText!!.id = metadata.editId
            // The edit text gets the metadata's editId so that fillUserDetails, observeFormChanges
            // and renderFormValidation can find it inside userDetailsContainer.
            editText!!.inputType = metadata.inputType
            return this
        }

        // Reuse an existing field from either container, otherwise inflate a new one
        return requireView().findViewById<LinearLayout>(R.id.layoutRequiredContainer)
            .findViewById<View>(metadata.inputLayoutId)
            ?: requireView().findViewById<LinearLayout>(R.id.layoutOptionalContainer)
                .findViewById<View>(metadata.inputLayoutId)
                .let { it as? TextInputLayout }
            ?: (layoutInflater.inflate(R.layout.item_text_input, container, false) as TextInputLayout)
                .createInputLayout()
    }

    /**
     * Pushes the screen content down by the height of the activity's top bar.
     */
    private fun measureViews() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Offset the content below the activity's top bar once the root is laid out
            requireView().findViewById<LinearLayout>(R.id.layoutRoot).post {
                val reportActivity = activity as? ReportActivity
                // Falls back to the topBarHeight dimension when the host is not a ReportActivity.
                val topMargin = reportActivity?.topBarHeight()
                    ?: AlreVioApplication.instance.resources.getDimensionPixelSize(R.dimen.topBarHeight)

                val layoutRoot = requireView().findViewById<LinearLayout>(R.id.layoutRoot)
                // The margin is only applied when the root sits in a FrameLayout; assigning
                // layoutParams back makes the view take the new margin.
                layoutRoot.layoutParams = layoutRoot.layoutParams
                    .apply { (this as? FrameLayout.LayoutParams)?.setMargins(0, topMargin, 0, 0) }
            }
        }
    }

    /**
     * Fills the authority card; clicking it opens AuthorityDetailsActivity with the same id, name,
     * council and merchant flag shown here.
     */
    private fun renderAuthorityDetails(state: SendViewModel.AuthorityDetailsViewState) {
        requireView().findViewById<ConstraintLayout>(R.id.layoutAuthority).setOnClickListener {
            startActivity(
                AuthorityDetailsActivity.createIntent(
                    requireActivity(),
                    state.authorityId,
                    state.authorityName,
                    state.authorityCouncil,
                    state.isMerchant
                )
            )
        }

        requireView().findViewById<TextView>(R.id.txtName).apply {
            text = state.authorityName
            // For a merchant, addEndDrawable returns Unit, which is non-null, so the elvis branch
            // is skipped; otherwise takeIf yields null and any compound drawables are cleared.
            state.isMerchant
                .takeIf { it }
                ?.let { addEndDrawable(this, R.drawable.drawable_merchant_badge_drawable) }
                ?: setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        requireView().findViewById<TextView>(R.id.txtOverline).text = state.authorityCouncil

        // The emergency section is shown if either a note or a number is available, and hidden
        // with GONE when neither is.
        if (state.showEmergencyNote || state.showEmergencyNumber) {
            requireView().findViewById<ConstraintLayout>(R.id.layoutEmergencyContact).apply {
                this.visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.txtEmergencyNote).apply {
                    this.visibility =
                        state.showEmergencyNote.toVisibility()
                    this.text = state.emergencyNote
                }

                requireView().findViewById<LinearLayout>(R.id.layoutEmergencyNumberContainer).apply {
                    this.visibility =
                        state.showEmergencyNumber.toVisibility()
                }

                requireView().findViewById<ImageView>(R.id.imgEmergencyCall).apply {
                    this.visibility =
                        state.showEmergencyNumber.toVisibility()
                    // Tapping the call icon dials the emergency number through dialFromFragment.
                    this.setOnClickListener { dialFromFragment(state.emergencyNumber) }
                }

                requireView().findViewById<TextView>(R.id.txtEmergencyContactNumber)
                    .apply { this.text = state.emergencyNumber }

                requireView().findViewById<View>(R.id.viewSeparator).apply {
                    // The separator appears only when both note and number are shown; INVISIBLE
                    // keeps its space in the layout.
                    visibility =
                        if (state.showEmergencyNote && state.showEmergencyNumber) View.VISIBLE else View.INVISIBLE
                }
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layoutEmergencyContact).apply { this.visibility = View.GONE }
        }
    }

    /**
     * Loads the authority logo as a circle, or shows the group avatar when there is no logo.
     */
    private fun renderAuthorityLogo(logo: String?) {
        requireView().findViewById<ImageView>(R.id.imgCouncilThumbnail).apply {
            logo
                ?.let {
                    // Glide.with on the fragment ties the image request to the fragment's
                    // lifecycle.
                    Glide.with(this@SendFragment)
                        .load(it)
                        .apply(RequestOptions.placeholderOf(R.drawable.drawable_avatar_group).circleCrop())
                        .into(this)
                }
                ?: setImageResource(R.drawable.drawable_avatar_group)
        }
    }

    /**
     * Rebuilds the form layout from the required flags in the structure.
     */
    private fun renderFormStructure(structure: SendViewModel.UserDetailsFormStructure) {
        val requiredContainer = requireView().findViewById<LinearLayout>(R.id.layoutRequiredContainer)

        // All six field views are gathered before the containers are cleared, because after
        // removeAllViews the lookups in createFormField could no longer find existing fields to
        // reuse.
        val name = createFormField(FormFieldMetadata.NAME, requiredContainer)
        val email = createFormField(FormFieldMetadata.EMAIL, requiredContainer)
        val phone = createFormField(FormFieldMetadata.PHONE, requiredContainer)
        val address = createFormField(FormFieldMetadata.ADDRESS, requiredContainer)
        val suburb = createFormField(FormFieldMetadata.SUBURB, requiredContainer)
        val postcode = createFormField(FormFieldMetadata.POSTCODE, requiredContainer)

        requiredContainer.removeAllViews()
        val optionalContainer = requireView().findViewById<LinearLayout>(R.id.layoutOptionalContainer)
        optionalContainer.removeAllViews()

        (if (structure.isNameRequired) requiredContainer else optionalContainer).addView(name)
        (if (structure.isEmailRequired) requiredContainer else optionalContainer).addView(email)
        (if (structure.isPhoneRequired) requiredContainer else optionalContainer).addView(phone)
        // Address, suburb and postcode always go in the optional container, whatever the structure
        // says.
        optionalContainer.addView(address)
        optionalContainer.addView(suburb)
        optionalContainer.addView(postcode)

        // Fill the fields before observing them, so the first combined emission validates the
        // stored details.
        fillUserDetails(model.userDetails)
        formValidity?.let { renderFormValidation(it) }
        observeFormChanges()
    }

    /**
     * Shows or clears error messages on the name, email and phone fields; the other fields never
     * get an error here.
     */
    private fun renderFormValidation(validity: SendViewModel.UserDetailsFormValidity) {
        // Cached for reuse in renderFormStructure after a rebuild.
        formValidity = validity

        fun setError(
            field: SendFragment.FormFieldMetadata,
            stringRes: Int,
            errorIsValid: Boolean
        ) {
            requireView()
                .findViewById<LinearLayout>(R.id.userDetailsContainer)
                .findViewById<View>(field.editId)
                .let { it as? EditText }
                ?.let { editText ->
                    if (errorIsValid) {
                        // A valid field always has its error cleared.
                        editText.error = null
                    } else if (editText.error.isNullOrBlank()) {
                        // An error is set only when none is already showing, so an existing
                        // message is not replaced on each validation pass.
                        editText.error = getString(stringRes)
                    }
                }
        }

        // The name field is valid only when both the first and last name parts are valid.
        setError(FormFieldMetadata.NAME, R.string.error_full_name, validity.firstNameValid && validity.lastNameValid)
        setError(FormFieldMetadata.EMAIL, R.string.error_email_address, validity.emailValid)
        setError(FormFieldMetadata.PHONE, R.string.error_phone_number, validity.phoneValid)
    }

    /**
     * Shows the chosen incident type's name and icon, using the default survey icon as a
     * placeholder while loading and when there is no icon URL.
     */
    private fun renderIncidentType(type: SendViewModel.IncidentTypeViewState) {
        requireView().findViewById<TextView>(R.id.txtSpinnerPlaceholder).text = type.name

        type.iconUrl?.let { path ->
            Glide.with(requireContext())
                .load(path)
                .apply(RequestOptions().placeholder(R.drawable.ic_survey_selected_default))
                .into(requireView().findViewById<ImageView>(R.id.imgSelectedTypeIcon))
        } ?: requireView().findViewById<ImageView>(R.id.imgSelectedTypeIcon)
            .setImageResource(R.drawable.ic_survey_selected_default)
    }

    /**
     * Uses relative drawables, so the badge goes at the end of the text in both left-to-right and
     * right-to-left layouts.
     */
    private fun addEndDrawable(view: TextView, @DrawableRes drawableRes: Int) =
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0)
}
