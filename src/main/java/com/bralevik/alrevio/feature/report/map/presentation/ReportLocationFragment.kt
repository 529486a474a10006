/*
 * Lets the reporter pick where an incident happened: a Google map centred on the draft's location,
 * a device fix or a country centre, plus address search and a photo's location. Permission and
 * location-settings checks go through checkLocationPermission, which runs validateLocationSettings
 * and then one of three callbacks: fetch a single fix, open the camera, ask for a settings change,
 * or ask for permission. Map gestures, search results, fixes and photo locations all go into
 * locationViewModel.setLocation, and renderLocationState draws its state back onto the map and
 * card. Confirming the location loads incident types, and once they have loaded the activity moves
 * to the next step. Observers are attached only after the map is ready, so rendering can rely on
 * map being set.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.ActionCardBinding
import com.bralevik.alrevio.photo.capture.BaseReportFragment
import com.bralevik.alrevio.photo.capture.BasePhotoFragment.CaptureMode
import com.bralevik.alrevio.feature.permission.presentation.PreciseLocationPromptActivity
import com.bralevik.alrevio.feature.report.address.presentation.AddressSearchActivity
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModel
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.findCountry
import com.bralevik.alrevio.util.NetworkCountryProvider
import com.bralevik.alrevio.util.gone
import com.bralevik.alrevio.util.showDialogOnce
import com.bralevik.alrevio.util.requestSingleUpdate
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.toLatLng
import com.bralevik.alrevio.util.toLocation
import com.bralevik.alrevio.util.visible
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.repository.LocationRepository
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textResource
import timber.log.Timber

/**
 * Fragment for the map step of a report; reportModel, locationViewModel and userRepository come
 * from BaseReportFragment.
 */
class ReportLocationFragment : BaseReportFragment() {

    /**
     * Gives the last known location when the draft has none, and the stream of location queries
     * that retries the permission check.
     */
    @Inject
    lateinit var locationRepo: LocationRepository
    /**
     * Its identifier is looked up with findCountry to get a fallback centre when no location is
     * known.
     */
    @Inject
    lateinit var deviceInfoProvider: NetworkCountryProvider

    private lateinit var binding: ActionCardBinding

    /**
     * Set in the map-ready callback and cleared in onDestroyView, so every use is null-safe and
     * does nothing before the map is ready or after the view is gone.
     */
    private var map: GoogleMap? = null
    /**
     * True from the start of a user drag until the next camera idle, and renderLocationState
     * returns early while it is set, so a state update cannot snap the camera back mid-gesture.
     * startLocationUpdates clears it.
     */
    private var isUserMovingMap = false
    /**
     * Only set when the fragment starts with no known location, and disposed in onDestroyView.
     */
    private var locationSubscription: Disposable? = null
    /**
     * Set on the first permission request, so automatic checks ask only once per fragment
     * instance. Checks the user starts ignore it.
     */
    private var locationPermissionRequested = false
    /**
     * Set once a settings resolution dialog has started, so automatic checks don't show it again.
     * Checks the user starts ignore it.
     */
    private var settingsResolutionStarted = false

    private val incidentDetailsViewModel: IncidentDetailsViewModel by activityViewModels()

    /**
     * Fixed at true for this fragment; BaseReportFragment reads the value.
     */
    override val shouldSaveLocation: Boolean = true

    /**
     * Lazy caches whatever the first access returns, so if the fragment had no activity at that
     * moment the client stays null and location updates are silently skipped.
     */
    private val fusedLocationClient: FusedLocationProviderClient? by lazy {
        activity?.let { LocationServices.getFusedLocationProviderClient(it) }
    }

    /**
     * Used both for the single high-accuracy fix and as the request whose device settings
     * getLocationSettingsTask checks.
     */
    private val locationRequest = LocationRequest().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 0
        fastestInterval = 0
        numUpdates = 1
    }

    private val searchLocationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        onSearchLocationResult(activityResult)
    }

    // This launcher is for when user comes from "Search address" button in AddressConfirmationSheet
    private val searchAddressLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        onAddressSearchResult(activityResult)
    }


    // Launchers required to check permission in case "Use my location" button is clicked
    private val locationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            onLocationPermissionResult(isGranted)
        }


    /**
     * Used only from the card click when the user has granted approximate location but not precise
     * location.
     */
    private val fineLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            onFineLocationPermissionResult(isGranted)
        }


    /**
     * Removes itself on the first result, so each startLocationUpdates yields at most one camera
     * move and one setLocation call. A result with no lastLocation only stops the updates and
     * hides the spinner.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            stopLocationUpdates()
            result.lastLocation?.run {
                val latLng = LatLng(latitude, longitude)

                binding.thumbnailImage.foreground =
                    ContextCompat.getDrawable(AlreVioApplication.instance, R.drawable.img_0801fb)

                map?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        18f
                    )
                )

                locationViewModel.setLocation(latLng.toLocation(), true, false)
            }
        }
    }

    /**
     * Clears the location state after the base class shows the capture-mode message.
     */
    override fun showModeMessage(mode: CaptureMode) {
        super.showModeMessage(mode)
        locationViewModel.resetState()
    }

    fun onCameraOpened() {
        CompositeAnalyticsTracker.trackEventById(R.string.text_1200db)
    }

    override fun onBeforeCamera() {
        CompositeAnalyticsTracker.trackEventById(R.string.text_1200da)
    }


    /**
     * Opens the camera only through the onSuccess path of checkLocationPermission, which calls
     * super.openCamera once settings pass and precise location is not missing. Without location
     * permission this call asks for permission and does not open the camera.
     */
    override fun openCamera() {
        if (ensureCameraPermission()) {
            checkLocationPermission(isRequestedByUser = true, requestedByUser = true)
        }
    }

    /**
     * A photo with no location shows a retry sheet that reopens the same source (camera or
     * gallery). A photo with a location puts it into the view model, and the thumbnail gets the
     * photo foreground.
     */
    override fun showImageSavedMessage(location: Location?, mode: CaptureMode) {
        super.showImageSavedMessage(location, mode)
        if (location == null) {
            CompositeAnalyticsTracker.trackEventById(R.string.text_120065)
            locationViewModel.resetState()
            val missingLocationSheet = MissingPhotoLocationSheet()
            // Retry with the same capture source
            missingLocationSheet.retryClicks.subscribe {
                // Any other mode makes retry a no-op.
                when (mode) {
                    CaptureMode.CameraMode -> openCamera()
                    CaptureMode.GalleryMode -> openGallery()
                    else -> Unit
                }
            }
            missingLocationSheet.showDialogOnce(childFragmentManager)
        } else {
            CompositeAnalyticsTracker.trackEventById(R.string.text_1200d9)
            binding.thumbnailImage.foreground =
                ContextCompat.getDrawable(AlreVioApplication.instance, R.drawable.img_0801fc)
            locationViewModel.setLocation(location, true, true, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The forward item is only enabled when the draft has a location (see onPrepareOptionsMenu).
     * Confirming leads to handleUiEvent and then to loading incident types.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_forward -> {
                // user confirm the current value of the address.
                locationViewModel.confirmLocation()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_forward)?.run {
            // renderLocationState calls invalidateOptionsMenu after each state change, so this is
            // re-checked whenever the location changes.
            isEnabled = reportModel.reportDraft.location != null
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_report_unsure_location, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Each new view adds a fresh SupportMapFragment through initMap, so the map and its listeners
     * are rebuilt when the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ActionCardBinding.inflate(inflater)

        initMap()

        // When only approximate location is granted, both the precise-permission request and the
        // normal check start from one tap; requestedByUser = true bypasses the ask-once flags.
        binding.cardView.onClick {
            CompositeAnalyticsTracker.trackEventById(R.string.text_1200d8)
            if (shouldShowPreciseLocationPrompt()) {
                fineLocationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            checkLocationPermission(requestedByUser = true)
        }

        binding.secondaryButton.onClick { toggleMapType() }

        // Opens address search seeded with the draft's current location; the result is handled by
        // onSearchLocationResult.
        binding.titleText.onClick {
            activity?.let { fragmentActivity ->
                searchLocationLauncher.launch(
                    AddressSearchActivity.createIntent(fragmentActivity, reportModel.reportDraft.location)
                )
            }
        }

        binding.primaryButton.onClick { showPhotoOptions() }

        binding.detailCardView.onClick {
            MapHelpSheet().showDialogOnce(childFragmentManager)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Incident-type events drive the activity's loading indicator and moving on after the
        // location is confirmed.
        incidentDetailsViewModel.events.observe(
            viewLifecycleOwner,
            LiveDataObserver(::renderIncidentTypes)
        )
        (activity as? ReportActivity)?.run {
            supportActionBar?.setTitle(R.string.text_120444)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.img_0801d7)
            setBottomBarVisible(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Keeps the keyboard from resizing the window while this screen is shown; onStop restores
        // resize mode for the other screens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onStop()
    }

    override fun onDestroyView() {
        // Dropping the map keeps location callbacks and state renders that arrive after the view
        // is gone from touching the old map.
        map = null
        locationSubscription?.dispose()
        super.onDestroyView()
    }

    /**
     * Views are only changed while the fragment is visible, because the callback can fire after
     * the user has left.
     */
    private fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        if (isVisible) {
            binding.progressBar.visibility = View.GONE
            binding.iconImage.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the spinner in place of the location icon until locationCallback or
     * stopLocationUpdates swaps them back.
     */
    private fun startLocationUpdates() {
        isUserMovingMap = false
        binding.progressBar.visibility = View.VISIBLE
        binding.iconImage.visibility = View.GONE
        fusedLocationClient?.requestSingleUpdate(locationCallback)
    }

    /**
     * Normal switches to hybrid, and any other type (hybrid included) switches back to normal.
     * Nothing happens before the map is ready.
     */
    private fun toggleMapType() {
        map?.mapType =
            if (map?.mapType == GoogleMap.MAP_TYPE_NORMAL) GoogleMap.MAP_TYPE_HYBRID else GoogleMap.MAP_TYPE_NORMAL
    }

    /**
     * True only on API 31 and up when approximate location is granted and precise location is not,
     * which is the case Android 12 lets users choose.
     */
    private fun shouldShowPreciseLocationPrompt(): Boolean {
        return Build.VERSION.SDK_INT >= 31 &&
                requireContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * requestedByUser means the user started the check, so the ask-once flags and the
     * known-location guards are bypassed. isRequestedByUser marks the camera flow, where success
     * opens the camera instead of fetching a fix. Example: the automatic call from
     * buildInitialCameraUpdate with a draft location already set does nothing on success, and does
     * not prompt on failure.
     */
    private fun checkLocationPermission(requestedByUser: Boolean, isRequestedByUser: Boolean = false) {

        validateLocationSettings(

            {
                if (isRequestedByUser) {
                    if (shouldShowPreciseLocationPrompt()) {
                        PermissionRationaleSheet(
                            Manifest.permission.ACCESS_FINE_LOCATION + "/takePhoto" + "/Precise"
                        ).showDialogOnce(childFragmentManager)
                    } else {
                        super.openCamera()
                    }
                } else if (requestedByUser || reportModel.reportDraft.location == null) {
                    startLocationUpdates()
                }
            },

            { exception ->
                if (requestedByUser || !settingsResolutionStarted && reportModel.reportDraft.location == null) {
                    if (exception.statusCode == 6) {
                        try {
                            // Only status code 6 is treated as resolvable. If the cast or start
                            // throws, the flag stays false, so a later automatic check may try
                            // again.
                            val resolvable = exception as ResolvableApiException
                            resolvable.startResolutionForResult(requireActivity(), REQUEST_CHECK_SETTINGS)
                            settingsResolutionStarted = true
                        } catch (e: Throwable) {
                            // Ignore the error.
                        }
                    } else {
                        Timber.e("Error checking location settings status: ${exception.statusCode}")
                    }
                }
            },

            {
                // On API 31 and up, the precise-location prompt screen is shown first, as long as
                // it has not been seen and permission was never denied. In that case no system
                // permission request is made here.
                if (Build.VERSION.SDK_INT >= 31 &&
                    !userRepository.hasSeenPreciseLocationPrompt() &&
                    !userRepository.hasDeniedLocationPermission()
                ) {
                    startActivity(PreciseLocationPromptActivity.createIntent(requireActivity()))
                    requireActivity().overridePendingTransition(2130772030, android.R.anim.fade_out)
                } else if (requestedByUser || !locationPermissionRequested && reportModel.reportDraft.location == null) {
                    locationPermissionRequested = true

                    // Once the user has denied and Android will no longer show its own rationale,
                    // the system dialog would not appear, so a rationale sheet is shown instead.
                    // Its description string tells the camera flow apart from the map flow.
                    if (userRepository.hasDeniedLocationPermission()
                        && !requireActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                        val description = if (isRequestedByUser) {
                            Manifest.permission.ACCESS_FINE_LOCATION + "/takePhoto"
                        } else {
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        }
                        PermissionRationaleSheet(description).showDialogOnce(childFragmentManager)
                    } else {
                        CompositeAnalyticsTracker.trackEventById(R.string.text_12005b)
                        locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
            }
        )

    }


    /**
     * Replaces whatever is in fragment_map. The map-ready callback runs later and does the camera
     * and observer setup.
     */
    private fun initMap() {
        SupportMapFragment.newInstance().run {
            this@ReportLocationFragment.childFragmentManager.beginTransaction().replace(R.id.fragment_map, this).commit()
            getMapAsync(createMapReadyCallback())
        }
    }

    /**
     * Every callback defaults to a no-op, so buildInitialCameraUpdate can call this just to sync
     * the my-location layer and icon. Without permission, onFailure runs straight away. With
     * permission, the result arrives asynchronously, and if there is no activity the task is null
     * and no callback runs at all.
     */
    private fun validateLocationSettings(
        onSuccess: () -> Unit = {},
        onLocationServiceUnavailable: (exception: ApiException) -> Unit = {},
        onFailure: () -> Unit = {}
    ) {
        if (hasLocationPermission()) {
            getLocationSettingsTask()
                ?.addOnCompleteListener { task ->
                    onLocationSettingsComplete(onSuccess, onLocationServiceUnavailable, task)
                }
        } else {
            updateMyLocationState(false)
            onFailure.invoke()
        }
    }

    /**
     * A recorded denial steers later checks toward PermissionRationaleSheet instead of the system
     * dialog.
     */
    private fun onLocationPermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            CompositeAnalyticsTracker.trackEventById(R.string.text_12005d)
            userRepository.setLocationPermissionDenied(true)
        } else {
            CompositeAnalyticsTracker.trackEventById(R.string.text_12005c)
        }
    }

    /**
     * Shows the sheet only when precise location was refused and the system will not ask again.
     */
    private fun onFineLocationPermissionResult(isGranted: Boolean) {
        if (!isGranted && !requireActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val description = Manifest.permission.ACCESS_FINE_LOCATION
            PermissionRationaleSheet(description).showDialogOnce(childFragmentManager)
        }
    }


    /**
     * getResult throws the task's ApiException if the settings check failed. The my-location layer
     * is updated before either callback runs.
     */
    private fun onLocationSettingsComplete(
        onSuccess: () -> Unit,
        onLocationServiceUnavailable: (exception: ApiException) -> Unit,
        task: Task<*>
    ) {
        try {
            task.getResult(ApiException::class.java)
            updateMyLocationState(true)
            onSuccess.invoke()
        } catch (exception: ApiException) {
            updateMyLocationState(false)
            onLocationServiceUnavailable.invoke(exception)
        }
    }

    /**
     * Enabling the my-location layer needs location permission. It is only enabled after a
     * settings check that validateLocationSettings starts only when hasLocationPermission is true.
     */
    @SuppressLint("MissingPermission")
    private fun updateMyLocationState(isEnabled: Boolean) {
        if (isEnabled) {
            map?.isMyLocationEnabled = true
            binding.iconImage.setImageResource(R.drawable.img_0801f1)
        } else {
            map?.isMyLocationEnabled = false

            binding.iconImage.setImageResource(R.drawable.img_0801f2)
        }
    }


    // Handle return from address search started in AddressConfirmationSheet
    private fun onAddressSearchResult(activityResult: ActivityResult) {
        // A returned Location with an address wins and clears any manual address. A Location
        // without an address falls through to the plain "address" string extra, which is kept as
        // the manual address.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.run {
                getParcelableExtra<Location>("location")?.let {
                    if (it.address != null) {
                        reportModel.reportDraft.manualAddress = null
                        locationViewModel.updateConfirmAddress(it.address!!)
                        return
                    }
                }

                getStringExtra("address")?.run {
                    locationViewModel.updateConfirmAddress(this)
                    reportModel.reportDraft.manualAddress = this
                    binding.titleText.text = this
                }
            }
        }
    }

    // Handle return from AddressSearchActivity
    private fun onSearchLocationResult(activityResult: ActivityResult) {
        // A picked Location replaces the pin and clears the manual address. A plain address string
        // only relabels the draft's current location: copy yields null when the draft has none,
        // and the ManualAddressSheet is then shown.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.run {
                getParcelableExtra<Location>("location")?.let {
                    reportModel.reportDraft.manualAddress = null

                    binding.thumbnailImage.foreground =
                        ContextCompat.getDrawable(AlreVioApplication.instance, R.drawable.img_0801fb)
                    locationViewModel.setLocation(it, true, true)
                    return
                }

                getStringExtra("address")?.let {
                    reportModel.reportDraft.manualAddress = it
                    val location = reportModel.reportDraft.location?.copy(address = it)
                    locationViewModel.setLocation(location, false, true)

                    binding.titleText.text = it
                    ManualAddressSheet().showDialogOnce(childFragmentManager)
                }
            }
        }
    }

    /**
     * Null when the fragment has no activity; validateLocationSettings then registers no listener.
     */
    private fun getLocationSettingsTask(): Task<LocationSettingsResponse>? {
        return activity?.let {
            LocationServices
                .getSettingsClient(it)
                .checkLocationSettings(
                    LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                        .build()
                )
        }
    }

    /**
     * Known location: zoom 18 on it, sync the my-location state and push it into the view model
     * with the draft's address copied onto it. Unknown: zoom 0 on the network country's centre,
     * check permission automatically, and check again when the first Location query result
     * arrives.
     */
    private fun buildInitialCameraUpdate(): CameraUpdate {
        val location = reportModel.reportDraft.location ?: locationRepo.getCurrentLocation()

        return if (location != null) {
            validateLocationSettings()
            CameraUpdateFactory.newLatLngZoom(location.toLatLng(), 18f).also {
                binding.thumbnailImage.foreground = ContextCompat.getDrawable(
                    AlreVioApplication.instance,
                    if (locationViewModel.observableState.value?.fromPhoto == true) R.drawable.img_0801fc else R.drawable.img_0801fb
                )
                // This mutates the location object itself, which may be the draft's own location.
                location.address = reportModel.reportDraft.address
                locationViewModel.setLocation(location, true, false)
            }
        } else {
            val center = findCountry(deviceInfoProvider.getIdentifier())?.center
            CameraUpdateFactory.newLatLngZoom(center?.toLatLng(), 0f).also {
                checkLocationPermission(requestedByUser = false)
                // Retry once the first location query result arrives
                locationSubscription = locationRepo.observeLocationQueries()
                    .filter { it is Location }
                    .map { it as Location }
                    .firstElement()
                    .ignoreElement()
                    .subscribe({ checkLocationPermission(requestedByUser = false) }, { Timber.e(it) })
            }
        }
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the maximum is 0 when either
     * permission is granted. Example: fine denied (-1) and coarse granted (0) gives 0, which is
     * true.
     */
    private fun hasLocationPermission(): Boolean {
        val context = requireContext()
        return maxOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION),
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) == 0
    }

    /**
     * Setup order matters here. The map is stored first, then the initial camera move (which may
     * call setLocation), and only then are the state and event observers attached, so their first
     * render already sees the map.
     */
    private fun createMapReadyCallback(): OnMapReadyCallback {
        return OnMapReadyCallback { map ->
            this.map = map

            with(map) {
                uiSettings.isMyLocationButtonEnabled = false
                moveCamera(buildInitialCameraUpdate())
                locationViewModel.observableState.observe(viewLifecycleOwner) { renderLocationState(it) }
                locationViewModel.events.observe(viewLifecycleOwner) { handleUiEvent(it) }

                setOnCameraMoveStartedListener { reason ->
                    if (reason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                        return@setOnCameraMoveStartedListener
                    }

                    binding.thumbnailImage.foreground =
                        ContextCompat.getDrawable(AlreVioApplication.instance, R.drawable.img_0801fb)

                    // Stops an earlier request from overwriting the spot the user is dragging to.
                    locationViewModel.cancelPendingRequest()

                    isUserMovingMap = true
                    if (reportModel.reportDraft.manualAddress == null) {
                        binding.titleText.textResource = R.string.text_120442
                    }
                }
                setOnCameraIdleListener {
                    val latLng = map.cameraPosition.target
                    val location = latLng.toLocation()
                    // The idle at zoom 0 (the country fallback view) is not taken as a chosen
                    // location. A manual address typed earlier is kept on the new point.
                    if (isUserMovingMap && map.cameraPosition.zoom != 0f) {
                        CompositeAnalyticsTracker.trackEventById(R.string.text_120062)
                        reportModel.reportDraft.manualAddress?.let {
                            location.address = it
                        }
                        locationViewModel.setLocation(location, false, true)
                        isUserMovingMap = false
                    }
                }
            }
        }
    }

    /**
     * Null state does nothing, not even a menu refresh. A null location resets the card to its
     * prompt. Otherwise the location is copied into reportModel and shown, the camera is moved if
     * needed, the tutorial is shown once, and an address confirmation sheet is offered when
     * confirmAddress is set.
     */
    private fun renderLocationState(state: LocationViewModel.LocationState?) {
        if (isUserMovingMap) {
            return
        }
        state?.apply {
            if (location == null) {
                binding.titleText.textResource = R.string.text_120443
                binding.statusCard.gone()
                binding.thumbnailImage.gone()
            } else {
                reportModel.setLocation(location)
                binding.titleText.text =
                    location.address ?: getString(if (confirmCurrentLocation) R.string.text_120438 else R.string.text_120442)
                binding.statusCard.visible()
                binding.thumbnailImage.visible()

                val latLng = location.toLatLng()
                // Only move the camera when the pin is not already there
                if (latLng != map?.cameraPosition?.target) {
                    map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
                }

                if (!userRepository.hasSeenReportMapTutorial()) {
                    MapHelpSheet().showDialogOnce(childFragmentManager)
                    userRepository.setReportMapTutorialSeen(true)
                }

                if (confirmAddress != null) {
                    // Confirm applies the proposed address, cancel resets the state, and search
                    // opens address search handled by onAddressSearchResult.
                    val confirmationSheet = AddressConfirmationSheet()
                    confirmationSheet.arguments = bundleOf("address" to confirmAddress)
                    confirmationSheet.confirmClicks.listen {
                        locationViewModel.updateConfirmAddress(confirmAddress)
                    }
                    confirmationSheet.cancelClicks.listen {
                        locationViewModel.resetState()
                    }
                    confirmationSheet.searchClicks.listen {
                        activity?.let { fragmentActivity ->
                            searchAddressLauncher.launch(
                                AddressSearchActivity.createIntent(fragmentActivity, reportModel.reportDraft.location)
                            )
                        }
                    }
                    confirmationSheet.showDialogOnce(childFragmentManager)
                }
            }
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Only LocationConfirmed is acted on, and it starts loading incident types for the confirmed
     * location, which renderIncidentTypes then follows.
     */
    private fun handleUiEvent(event: LocationViewModel.LocationEvent?) {
        if (event is LocationViewModel.LocationEvent.LocationConfirmed) {
            incidentDetailsViewModel.loadIncidentTypes(event.location)
        }
    }

    /**
     * Does nothing unless the host is a ReportActivity. Loaded moves the report to its next step.
     * Error offers a retry action that runs the pending navigation event, if there is one.
     */
    private fun renderIncidentTypes(state: IncidentDetailsViewModel.ViewEvent) {
        (activity as? ReportActivity)?.let { reportActivity ->
            when (state) {
                IncidentDetailsViewModel.ViewEvent.Loading -> reportActivity.showLoading()
                IncidentDetailsViewModel.ViewEvent.Loaded -> {
                    reportActivity.dismissLoading()
                    reportActivity.onNextClicked()
                }
                IncidentDetailsViewModel.ViewEvent.Error -> {
                    reportActivity.dismissLoading()
                    Snackbar.make(
                        reportActivity.findViewById<LinearLayout>(R.id.rootView),
                        R.string.text_12046c,
                        Snackbar.LENGTH_SHORT
                    ).apply {
                        setAction(R.string.text_12010e) {
                            dismiss()
                            incidentDetailsViewModel.navigationEvents.value?.invoke()
                        }
                        show()
                    }
                }
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * Passed to startResolutionForResult when a settings resolution starts.
         */
        private const val REQUEST_CHECK_SETTINGS = 901
    }
}
