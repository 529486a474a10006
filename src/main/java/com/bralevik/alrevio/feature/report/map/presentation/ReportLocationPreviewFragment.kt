/*
 * Shows a report's location on a small map that cannot be panned, zoomed, rotated or tilted, with
 * an address bar above it. Tapping the bar starts a location picker activity. Its result, and each
 * location or address that locationViewModel publishes, is pushed into the report viewModel. The
 * first camera position uses the draft's location, then the last known location. Failing both, it
 * uses the report default while asking for permission or a current fix. Availability states from
 * locationViewModel decide whether the location buttons show and what the address text says.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.bralevik.alrevio.R
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.latLng
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.ReportDraft
import org.jetbrains.anko.dimen

/**
 * Request code that onActivityResult checks to recognise the picker's result; any other code goes
 * to the superclass.
 */
private const val REQUEST_OPEN_LOCATION_PICKER = 1000

class ReportLocationPreviewFragment : LocationMapBaseFragment() {

    //region -- onActivityResult ---------------------------------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_OPEN_LOCATION_PICKER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled picker, a missing intent or a missing extra leaves the draft
                    // unchanged.
                    val location: Location? = data?.getParcelableExtra("EXTRA_LOCATION")
                    if (location != null) {
                        viewModel.updateLocation(location)
                        viewModel.updateAddress(location.address)

                        // Besides the draft, the picked location is also handed to
                        // locationViewModel.
                        locationViewModel.saveLocation(location)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //endregion

    //region -- View Binding ---------------------------------------------------------------------

    override val addressView: TextView
        get() = view!!.findViewById(R.id.txtAddress)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_report_location_preview
    }

    //endregion

    //region -- Fragment Overrides ---------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole address card acts as the button that opens the picker.
        view.findViewById<CardView>(R.id.viewAddressBar).setOnClickListener {
            openLocationPicker()
        }

        view.findViewById<CardView>(R.id.btnCurrentLocation).apply {
            layoutParams.also { layoutParams ->
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    with(layoutParams) {
                        // Only ConstraintLayout params get the extra bottom margin; params of any
                        // other type are set back unchanged.
                        setMargins(leftMargin, topMargin, rightMargin, bottomMargin + view.context.dimen(2131165668))
                    }
                }
                // Setting the params again makes the view lay itself out with the changed margin.
                setLayoutParams(layoutParams)
            }
        }

        view.findViewById<Group>(R.id.groupBottomActions).hide()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment lives on.
        locationViewModel.location.observe(viewLifecycleOwner, Observer { location ->
            viewModel.updateLocation(location)
        })

        // Any state other than Address clears the draft address by passing null.
        locationViewModel.addressState.observe(viewLifecycleOwner, Observer { state ->
            viewModel.updateAddress((state as? LocationViewModel.AddressState.Address)?.address)
        })

        locationViewModel.availability.observe(viewLifecycleOwner, Observer(::renderLocationAvailability))
    }

    override fun createMapReadyCallback(): OnMapReadyCallback {
        return object : OnMapReadyCallback {
            override fun onMapReady(gMap: GoogleMap) {
                // Runs the base class's map setup first, then turns the map into a static preview.
                super@ReportLocationPreviewFragment.createMapReadyCallback().onMapReady(gMap)

                // setup map
                gMap.setPadding(0, context?.dimen(R.dimen.content_padding_large) ?: 0, 0, context?.dimen(R.dimen.content_padding_large) ?: 0)
                // With every gesture off, the camera moves only through code.
                gMap.uiSettings.apply {
                    isScrollGesturesEnabled = false
                    isZoomGesturesEnabled = false
                    isRotateGesturesEnabled = false
                    isTiltGesturesEnabled = false
                }
            }
        }
    }

    override fun createCameraUpdate(): CameraUpdate {
        // Prefers the draft's own location and falls back to the last known device location.
        val location = viewModel.draftLocation.location ?: lastLocationProvider.lastLocation
        if (location != null) {
            val cu = CameraUpdateFactory.newLatLngZoom(location.latLng, 18f)

            // The draft address is written onto the chosen location before saving, so the saved
            // location carries the draft's address even when it came from lastLocationProvider.
            location.address = viewModel.draftLocation.address
            locationViewModel.saveLocation(location)

            return cu
        }

        // With no location at all, permission is requested first. With permission, the settings
        // task reports failure to locationViewModel or, on success, requests a current fix. A null
        // task skips both listeners.
        if (!hasLocationPermission()) {
            locationViewModel.requestLocationPermission()
        } else {
            locationSettingsTask?.addOnFailureListener({
                locationViewModel.onLocationSettingsFailed()
            })?.addOnSuccessListener {
                requestCurrentLocation()
            }
        }
        // Until a real location arrives, the camera shows the default report location at its
        // default zoom.
        return CameraUpdateFactory.newLatLngZoom(ReportDraft.DEFAULT_REPORT_LOCATION.latLng, ReportDraft.DEFAULT_REPORT_LOCATION_ZOOM)
    }

    //endregion

    //region -- Local Functions ---------------------------------------------------------------------

    private fun openLocationPicker() {
        activity?.apply {
            // Passes the draft address along with the location to the picker; with no draft
            // location the picker gets null.
            val location = viewModel.draftLocation.location?.also { location ->
                location.address = viewModel.draftLocation.address
            }

            this@ReportLocationPreviewFragment.startActivityForResult(FindLocationActivity.createIntent(this, location), REQUEST_OPEN_LOCATION_PICKER)
            // Called right after starting the activity, so the slide-up enter animation replaces
            // the default transition.
            overridePendingTransition(R.anim.anim_slide_in_up, android.R.anim.fade_out)
        }
    }

    /**
     * Unavailable and Disabled hide the buttons and show a message. Searching shows its message
     * only while no location has been received, so a known address is not overwritten. Other
     * states leave the view as it is.
     */
    private fun renderLocationAvailability(state: LocationViewModel.LocationAvailableViewState) {
        when (state) {
            LocationViewModel.LocationAvailableViewState.Unavailable -> {
                setActionsEnabled(false)
                view!!.findViewById<TextView>(R.id.txtAddress).setText(R.string.msg_location_unspecified)
            }
            LocationViewModel.LocationAvailableViewState.Disabled -> {
                setActionsEnabled(false)
                view!!.findViewById<TextView>(R.id.txtAddress).setText(R.string.msg_enabled_interim)
            }
            LocationViewModel.LocationAvailableViewState.Searching -> {
                if (locationViewModel.location.value == null) {
                    setActionsEnabled(true)
                    view!!.findViewById<TextView>(R.id.txtAddress).setText(R.string.msg_searching_interim)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Shows or hides the current-location and satellite buttons together, and enables the address
     * text to match.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        val btnCurrent = view!!.findViewById<CardView>(R.id.btnCurrentLocation)
        val btnSatellite = view!!.findViewById<CardView>(R.id.btnSatelliteMode)
        if (enabled) {
            btnCurrent.show()
            btnSatellite.show()
        } else {
            btnCurrent.hide()
            btnSatellite.hide()
        }

        view!!.findViewById<TextView>(R.id.txtAddress).apply {
            isEnabled = enabled
        }
    }

    //endregion

    //region -- Public Functions ---------------------------------------------------------------------

    fun setPhotoLocationClickAction(action: () -> Unit) {
        // Needs the view to exist, so call it only between onViewCreated and onDestroyView. A
        // later call replaces the earlier listener.
        view!!.findViewById<CardView>(R.id.btnPhotoLocation).apply {
            setOnClickListener {
                action()
            }
        }
    }

    //endregion

}
