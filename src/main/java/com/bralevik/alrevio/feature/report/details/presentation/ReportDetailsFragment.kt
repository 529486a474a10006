/*
 * A report-flow screen where the user adds photos, free-text notes and incident-specific extra
 * fields. Photo state comes from the inherited photo view model and is drawn in a horizontal,
 * snapping photo strip. Extra-field state comes from the activity-scoped incident view model and
 * is rebuilt as inflated text, list and switch inputs whose edits are written back through
 * setAdditionalField. The photos observer is attached only after the first layout pass has
 * computed the strip's header padding. A saved photo whose location is too far from the report
 * location triggers a prompt to move the report there.
 */
package com.bralevik.alrevio.feature.report.details.presentation

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.photo.capture.BaseReportFragment
import com.bralevik.alrevio.photo.capture.BasePhotoFragment as PhotoCaptureHandler
import com.bralevik.alrevio.photo.capture.PhotoCaptureViewModel
import com.bralevik.alrevio.photo.capture.PhotoGridAdapter
import com.bralevik.alrevio.photo.capture.PhotoSnapHelper
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModel
import com.bralevik.alrevio.feature.report.map.presentation.ConfirmDialog
import com.bralevik.alrevio.util.debouncedTextChanges
import com.bralevik.alrevio.util.gone
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.toVisibility
import com.bralevik.alrevio.util.visible
import com.alrevio.lib.domain.model.AdditionalField
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.repository.AppConfigProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.jetbrains.anko.dimen

class ReportDetailsFragment : BaseReportFragment() {

    private val incidentViewModel by activityViewModels<IncidentDetailsViewModel>()

    /**
     * Lazy because requireContext() is only valid once the fragment is attached; the first use is
     * in onCreateView.
     */
    private val photoGridAdapter by lazy { PhotoGridAdapter(requireContext()) }

    /**
     * Holds the subscriptions of the dynamically built extra fields. It is cleared on every
     * extra-fields render and in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kept outside disposables so the notes subscription survives the clear that each extra-fields
     * render performs; it is disposed only in onDestroyView.
     */
    private var notesDisposable: Disposable? = null

    private var saveLocationEnabled: Boolean = false

    @Inject
    lateinit var configRepository: AppConfigProvider

    /**
     * Reports saveLocationEnabled to the base fragment.
     */
    override val shouldSaveLocation: Boolean get() {
        return saveLocationEnabled
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_report_details, container, false)
        view.findViewById<RecyclerView>(R.id.recyclerPhotos).apply {
            // Horizontal and not reversed, so the strip scrolls left to right and index 0 is
            // leftmost.
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        }

        view.findViewById<RecyclerView>(R.id.recyclerPhotos).apply {

            // Adapter callbacks route the add tile to the photo options, delete to removing the
            // photo from the view model, and preview taps to cropping that photo.
            photoGridAdapter.setOnAddClick {
                showPhotoOptions()
            }
            photoGridAdapter.setOnDeleteClick {
                photoViewModel.removePhoto(it)
            }

            photoGridAdapter.setOnPreviewClick {
                cropPhoto(it)
            }
            adapter = photoGridAdapter
        }
        // This button is the add entry point while the strip is hidden; renderPhotos shows it only
        // when there are no photos.
        view.findViewById<View>(R.id.btnAddPhoto).setOnClickListener { showPhotoOptions() }
        return view
    }

    override fun onDestroyView() {
        // Disposes the extra-field text subscriptions and the notes subscription before the views
        // they write from are released.
        disposables.clear()
        notesDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? ReportActivity)?.run {
            supportActionBar?.setTitle(R.string.report_details_title)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_nav_bar_close)
            setBottomBarVisible(true)
        }

        // Logs the photos-screen view together with the report's incident type and status.
        CompositeAnalyticsTracker.trackEventById(
            R.string.ANALYTICS_EVENT_REPORT_PROGRESS_PHOTOS_SCREEN,
            getString(R.string.ANALYTICS_PARAM_REPORT_TYPE) to reportModel.incidentTypeName(),
            getString(R.string.ANALYTICS_PARAM_REPORT_STATUS) to reportModel.getReportStatus()
        )
        // Asks for the current photo state, but the photos observer itself is attached later,
        // inside measureViews, once the padding is known.
        photoViewModel.publishState()
        // Refreshed before the observer below is attached, so the first delivered extra-fields
        // state is current.
        incidentViewModel.updateRequiredFieldsState()
        incidentViewModel.additionalFieldsState.observe(viewLifecycleOwner, ::renderAdditionalFields)
        incidentViewModel.imagesDisabled.observe(viewLifecycleOwner, ::renderPhotosDisabled)
        // The subscription is made before the saved notes are set below, so that setText also
        // produces a debounced emission that writes the same text back to the view model.
        notesDisposable = view.findViewById<TextInputEditText>(R.id.editNotes)
            .debouncedTextChanges().subscribe {
                incidentViewModel.notes = it.toString()
            }
        view.findViewById<TextInputEditText>(R.id.editNotes).apply {
            // Set before setText, and TextView applies its filters to setText too, so stored notes
            // longer than 1000 characters are cut when shown.
            filters = arrayOf(InputFilter.LengthFilter(1000))
            setText(incidentViewModel.notes)
        }

        measureViews()
    }

    private fun measureViews() {
        // post defers the work until after layout so the ScrollView's width is known. The isAdded
        // check drops the runnable if the fragment is detached by the time it runs.
        viewLifecycleOwner.lifecycleScope.launch {
            requireView().findViewById<ScrollView>(R.id.layoutRoot).apply {
                post {
                    if (!isAdded) {
                        return@post
                    }
                    // Recomputed from the current layout width each time this view is laid out
                    if (width > 0) {
                        // Centres one gallery item: the width left after the item and two grid_16
                        // margins is split evenly. For example, a width of 1080, an item of 600
                        // and a margin of 48 give (1080 - 600 - 96) / 2 = 192. If the width is
                        // still 0, the last value held in the companion object is kept.
                        headerPadding =
                            (width -
                                    dimen(R.dimen.gallery_item_width) -
                                    (dimen(R.dimen.grid_16) * 2)) / 2
                    }

                    photoGridAdapter.setHeaderPadding(headerPadding)
                    // The snap helper uses the same padding as the adapter, so snapped items line
                    // up with the padded first item.
                    PhotoSnapHelper(headerPadding).attachToRecyclerView(requireView().findViewById(R.id.recyclerPhotos))

                    // Attached here, after the padding is applied, so that even the first
                    // renderPhotos call uses the computed padding.
                    photoViewModel.photosState.observe(viewLifecycleOwner, ::renderPhotos)
                }
            }
        }
    }

    /**
     * Shows either the photo section or the disabled card, never both.
     */
    private fun renderPhotosDisabled(photosDisabled: Boolean) {
        if (!photosDisabled) {
            requireView().findViewById<LinearLayout>(R.id.containerPhotos).visible()
            requireView().findViewById<CardView>(R.id.viewPhotoDisabled).gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.containerPhotos).gone()
            requireView().findViewById<CardView>(R.id.viewPhotoDisabled).visible()
        }
    }

    private fun renderAdditionalFields(viewState: IncidentDetailsViewModel.AdditionalFieldsViewState?) {
        viewState?.let {
            (requireView().findViewById(R.id.layoutMandatoryAdditionalFields) as LinearLayout).run {
                // Keeps the first child of each container and removes every generated field, so
                // repeated states do not stack duplicate inputs.
                removeViews(1, childCount - 1)
            }
            (requireView().findViewById(R.id.layoutOptionalAdditionalFields) as LinearLayout).run {
                removeViews(1, childCount - 1)
            }

            val mandatoryFields = it.additionalFields.filter { it.isMandatory }
            val optionalFields = it.additionalFields.filter { !it.isMandatory }
            val hasMandatory = mandatoryFields.isNotEmpty()
            val hasOptional = optionalFields.isNotEmpty()
            // The whole section is hidden when there are no fields. The divider between the two
            // groups shows only when both groups have fields.
            val sectionVisible = hasMandatory || hasOptional

            requireView().findViewById<View>(R.id.dividerAdditionalFields)
                .visibility = sectionVisible.toVisibility()
            requireView().findViewById<LinearLayout>(R.id.layoutAdditionalFields)
                .visibility = sectionVisible.toVisibility()
            requireView().findViewById<LinearLayout>(R.id.layoutMandatoryAdditionalFields)
                .visibility = hasMandatory.toVisibility()
            requireView().findViewById<LinearLayout>(R.id.layoutOptionalAdditionalFields)
                .visibility = hasOptional.toVisibility()
            requireView().findViewById<View>(R.id.dividerOptionalAdditionalFields)
                .visibility = (hasMandatory && hasOptional).toVisibility()

            // Drops the text subscriptions of the fields just removed, so the old views stop
            // writing values before new ones are built.
            disposables.clear()

            // Each field goes into the mandatory or optional container in list order. Its value is
            // looked up in additionalFieldValues by field.name, which also serves as the view tag
            // and the key written back.
            it.additionalFields.forEach { field ->
                val parent = requireView().findViewById<LinearLayout>(
                    if (field.isMandatory)
                        R.id.layoutMandatoryAdditionalFields
                    else
                        R.id.layoutOptionalAdditionalFields
                )

                val key = field.name
                val label = field.displayName

                // Text, integer and float fields share createTextField and differ only in input
                // type. A switch's stored string becomes true only for "true" in any case; a
                // missing value gives false.
                val addedView =  when (field) {
                    is AdditionalField.TextAdditionalField -> createTextField(
                        key,
                        label,
                        parent,
                        it.additionalFieldValues[key],
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    )
                    is AdditionalField.IntegerAdditionalField -> createTextField(
                        key,
                        label,
                        parent,
                        it.additionalFieldValues[key],
                        InputType.TYPE_CLASS_NUMBER
                    )
                    is AdditionalField.FloatAdditionalField -> createTextField(
                        key,
                        label,
                        parent,
                        it.additionalFieldValues[key],
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    )
                    is AdditionalField.ListAdditionalField -> createListField(
                        key,
                        label,
                        parent,
                        field.options,
                        it.additionalFieldValues[key]
                    )
                    is AdditionalField.SwitchAdditionalField -> createSwitchField(
                        key,
                        label,
                        parent,
                        it.additionalFieldValues[key]?.toBoolean() ?: false
                    )
                }

                parent.addView(addedView)
            }
        }
    }

    private fun renderPhotos(viewState: PhotoCaptureViewModel.ViewState) {
        val maxImages = viewState.maxNumberOfImages
        val photos = viewState.photos

        // The transition animates only the 1-to-2 and 2-to-1 photo-count changes, and only when
        // more than two images are allowed.
        if (maxImages > 2) {
            if (photoGridAdapter.data.size == 1 && photos.size == 2) {
                TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.recyclerPhotos))
            } else if (photoGridAdapter.data.size == 2 && photos.size == 1) {
                TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.recyclerPhotos))
            }
        }

        // True when the new list is longer than the one shown, e.g. going from 2 to 3 photos; the
        // strip then scrolls to its last item below.
        val scrollPosition = photos.size > photoGridAdapter.data.size

        photoGridAdapter.setHeaderPadding(headerPadding)
        // Padding is reapplied before the data is swapped so new items bind with the current
        // value.
        photoGridAdapter.data = photos
        photoGridAdapter.setPreviousSize(maxImages)

        // With a single-image limit and a basic authority, the count prompt is replaced by a card
        // carrying the configured prompt text.
        if (maxImages == 1 && reportModel.reportDraft.authorityIsBasic) {
            requireView().findViewById<TextView>(R.id.txt_photos_title).gone()
            requireView().findViewById<CardView>(R.id.viewPhotoBasicAuthority).visible()

            requireView().findViewById<TextView>(R.id.txtPromptBasicAuthority).text = configRepository.getBasicAuthorityPrompt()
        } else {
            requireView().findViewById<TextView>(R.id.txt_photos_title).visible()
            // A singular or plural string is chosen by the limit, with maxImages formatted in;
            // e.g. a limit of 3 uses the plural prompt showing 3.
            requireView().findViewById<TextView>(R.id.txt_photos_title).text =
                getString(
                    if (maxImages == 1) R.string.report_details_prompt_photo
                    else R.string.report_details_prompt_photos, maxImages
                )
            requireView().findViewById<CardView>(R.id.viewPhotoBasicAuthority).gone()
        }

        if (photos.isEmpty()) {
            requireView().findViewById<View>(R.id.btnAddPhoto).visible()
            requireView().findViewById<RecyclerView>(R.id.recyclerPhotos).gone()
        } else {
            requireView().findViewById<View>(R.id.btnAddPhoto).gone()
            requireView().findViewById<RecyclerView>(R.id.recyclerPhotos).visible()
        }

        if (scrollPosition) {
            requireView().findViewById<RecyclerView>(R.id.recyclerPhotos).scrollToPosition(photoGridAdapter.itemCount - 1)
        }
    }

    /**
     * The base message is always shown. The distance check returns early if the photo has no
     * location, no maximum distance is configured, or the report has no location yet.
     */
    override fun showImageSavedMessage(location: Location?, mode: PhotoCaptureHandler.CaptureMode) {
        super.showImageSavedMessage(location, mode)

        location ?: return

        val maxImageDistance = configRepository.getMaxImageDistance() ?: return
        val currentLocation = reportModel.location.value ?: return

        val distance = currentLocation.distanceTo(location)
        // Only a distance strictly above the configured maximum opens the dialog. For example,
        // with a maximum of 100, a distance of 250 prompts and 80 does nothing.
        if (distance > maxImageDistance) {
            activity?.apply {
                val dialog = ConfirmDialog()
                // On confirm, the photo's location becomes the report location, the activity
                // navigates back to the location step when it is a ReportActivity, and a snackbar
                // confirms the save.
                dialog.confirmSubject.subscribe { _ ->
                    reportModel.setLocation(location, true)
                    (this as? ReportActivity)?.run {
                        navigateUpTo(R.id.locationFragment)
                    }
                    Snackbar.make(findViewById<LinearLayout>(R.id.rootView), R.string.report_location_save_location_success_message, Snackbar.LENGTH_SHORT).show()
                }
                dialog.show(this@ReportDetailsFragment.childFragmentManager, null)
            }
        }
    }

    /**
     * Logs the gallery button touch with the report type and status, then lets the base class
     * continue.
     */
    override fun onBeforeGallery() {
        CompositeAnalyticsTracker.trackEventById(
            R.string.ANALYTICS_EVENT_REPORT_PROGRESS_PHOTOS_BUTTON_TOUCHED,
            getString(R.string.ANALYTICS_PARAM_REPORT_TYPE) to reportModel.incidentTypeName(),
            getString(R.string.ANALYTICS_PARAM_REPORT_STATUS) to reportModel.getReportStatus())
        super.onBeforeGallery()
    }

    /**
     * Same as the gallery case, for the camera button.
     */
    override fun onBeforeCamera() {
        CompositeAnalyticsTracker.trackEventById(
            R.string.ANALYTICS_EVENT_REPORT_PROGRESS_PHOTOS_CAMERA_BUTTON_TOUCHED,
            getString(R.string.ANALYTICS_PARAM_REPORT_TYPE) to reportModel.incidentTypeName(),
            getString(R.string.ANALYTICS_PARAM_REPORT_STATUS) to reportModel.getReportStatus())
        super.onBeforeCamera()
    }

    private fun createSwitchField(
        key: String,
        label: String,
        container: ViewGroup,
        initialValue: Boolean
    ): View {
        val addedView = layoutInflater.inflate(
            R.layout.fragment_report_details_switch_item,
            container,
            false
        )
        val switchView = addedView.findViewById<SwitchMaterial>(R.id.switchView)
        switchView.text = label
        switchView.isChecked = initialValue
        // Writes the initial state immediately, so an untouched switch still records "true" or
        // "false" for its key.
        incidentViewModel.setAdditionalField(key, switchView.isChecked.toString())
        switchView.setOnCheckedChangeListener { _, value ->
            incidentViewModel.setAdditionalField(key, value.toString())
        }
        return addedView
    }

    private fun createListField(
        name: String,
        label: String,
        container: ViewGroup,
        items: Array<String>,
        initialValue: String?
    ): View {
        val addedView = layoutInflater.inflate(
            R.layout.fragment_report_details_list_item,
            container,
            false
        )
        val optionsList = addedView.findViewById<AppCompatAutoCompleteTextView>(R.id.optionsList)

        // Original vertical padding, restored once the floating hint is shown
        val padding = optionsList.paddingTop to optionsList.paddingBottom
        fun enableFloatingHint() {
            optionsList.setPadding(0 , padding.first, 0 , padding.second)
            addedView.findViewById<TextInputLayout>(R.id.listInputLayout).isHintEnabled = true
            addedView.findViewById<TextInputLayout>(R.id.listInputLayout).hint = label
        }

        // Tags the view with the field key, as createTextField does.
        optionsList.tag = name

        // A value that is not one of the options, including null, is not shown; the field then
        // uses the inline hint with field_vertical_padding instead of the floating label.
        if (items.contains(initialValue)) {
            optionsList.setText(initialValue, TextView.BufferType.NORMAL)
            enableFloatingHint()
        } else {
            addedView.findViewById<TextInputLayout>(R.id.listInputLayout).isHintEnabled = false
            optionsList.hint = label
            optionsList.setPadding(0 ,optionsList.dimen(R.dimen.field_vertical_padding), 0 ,optionsList.dimen(R.dimen.field_vertical_padding))
        }
        // If the view has no context the adapter is null and is set as such.
        val adapter = optionsList.context?.let {
            ArrayAdapter(
                it,
                R.layout.fragment_report_details_dropdown_item,
                io.intercom.android.R.id.text,
                items
            )
        }

        // Picking an option switches to the floating label, since the field now holds a value.
        optionsList.setOnItemClickListener { _, _, _, _ ->
            enableFloatingHint()
        }

        optionsList.setAdapter(adapter)

        // Debounced edits write the current text under the field key, with an empty string for
        // null. The subscription joins disposables so the next render or onDestroyView ends it.
        optionsList.debouncedTextChanges().subscribe {
            incidentViewModel.setAdditionalField(name, it?.toString() ?: "")
        }.addTo(disposables)

        return addedView
    }

    private fun createTextField(
        name: String,
        displayName: String,
        container: ViewGroup,
        initialValue: String?,
        inputType: Int
    ): View {

        val addedView =
            layoutInflater.inflate(R.layout.fragment_report_details_text_item, container, false)
        val editText = addedView.findViewById<TextInputEditText>(R.id.editText)

        val paddingVertical = editText.paddingTop to editText.paddingBottom

        // A blank value shows the hint inside the field with the placeholder padding, and a
        // non-blank value shows the floating label with the inflated padding. For example, "  "
        // counts as blank. The update runs on the activity's UI thread and is skipped when there
        // is no activity.
        fun updateHint(s: String?) {
            activity?.runOnUiThread {
                if (s.isNullOrBlank()) {
                    addedView.findViewById<TextInputLayout>(R.id.textInputLayout)
                        .isHintEnabled = false
                    editText.hint = displayName
                    editText.setPadding(0 ,editText.dimen(R.dimen.field_vertical_padding),0 ,editText.dimen(R.dimen.field_vertical_padding))
                } else {
                    editText.setPadding(0 , paddingVertical.first, 0 , paddingVertical.second)
                    addedView.findViewById<TextInputLayout>(R.id.textInputLayout)
                        .isHintEnabled = true
                    addedView.findViewById<TextInputLayout>(R.id.textInputLayout).hint = displayName
                }
            }
        }

        editText.tag = name
        // Combines the multi-line flag with the type passed in.
        editText.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or inputType
        editText.setText(initialValue, TextView.BufferType.NORMAL)

        updateHint(initialValue)

        // Set after setText, so an initial value longer than 100 characters is kept; the limit
        // applies only to later edits.
        editText.filters = arrayOf(InputFilter.LengthFilter(100))

        // Each debounced change refreshes the hint style and then stores the text, or an empty
        // string for null, under the field key.
        editText.debouncedTextChanges().subscribe {
            updateHint(it?.toString())
            incidentViewModel.setAdditionalField(name, it?.toString() ?: "")
        }.addTo(disposables)
        return addedView
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance in the process and keeps
         * its last computed value across views.
         */
        private var headerPadding: Int = 0
    }
}
