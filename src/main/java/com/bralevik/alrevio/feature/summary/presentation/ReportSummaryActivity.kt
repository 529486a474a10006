/*
 * Shows one report in full and drives the actions a user can take on it: closing it as solved or
 * unsolved, cancelling, rating and deleting. onCreate parses the report id from the intent, builds
 * the static views in setupViews and asks SummaryViewModel to load. The view-state and logo
 * observers are registered only once the Google map is ready, so render can move the camera on
 * each report. render dispatches each state; renderReport binds the report's fields, then
 * bindRateCallbacks and showRatingOrReminder decide which buttons, bottom sheets and one-time
 * prompts appear. Child screens use request codes 1000 (unsolved close), 1001 (cancel) and 1002
 * (feedback), and onActivityResult turns their results into a finish that carries a snackbar
 * message back to the caller.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.rating.usecase.RateAppUseCase
import com.bralevik.alrevio.report.ReadReportUseCase
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity
import com.bralevik.alrevio.feature.cancel.presentation.ReportCancelActivity
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackActivity
import com.bralevik.alrevio.feature.close.presentation.unsolved.UnsolvedReportCloseActivity
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.ui.clearLightStatusBar
import com.bralevik.alrevio.framework.ui.findChildByTag
import com.bralevik.alrevio.framework.ui.setLightStatusBar
import com.bralevik.alrevio.ui.widget.ErrorView
import com.bralevik.alrevio.ui.widget.OptionsBottomSheet
import com.bralevik.alrevio.ui.widget.ReportStatusChip
import com.bralevik.alrevio.util.DialogHelper
import com.bralevik.alrevio.util.DateFormats
import com.bralevik.alrevio.util.HtmlFormatter
import com.bralevik.alrevio.util.statusBarHeight
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.invisible
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.showDialogOnce
import com.bralevik.alrevio.util.visibilityOf
import com.alrevio.lib.domain.exception.NotFoundException
import com.alrevio.lib.domain.exception.ReportActionException
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import javax.inject.Inject
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dimenAttr

@WebDeepLink
class ReportSummaryActivity : BaseActivity() {

    /**
     * Set by AndroidInjection.inject at the top of onCreate, before super.onCreate; the viewModels
     * delegate reads factory only on first access, so viewModel must not be touched before
     * injection.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var rateAppUseCase: RateAppUseCase

    /**
     * The per-report flags kept here (status enquiry seen, rating prompt seen, timeline tooltip
     * dismissed, delete dialog wanted) keep this screen's one-time prompts from showing again on
     * later renders.
     */
    @Inject
    lateinit var userRepository: UserPreferences

    @Inject
    lateinit var readReportUseCase: ReadReportUseCase

    /**
     * The one progress dialog currently held; showDialog dismisses the old one before replacing
     * it, and the report, error, close and validate states dismiss it.
     */
    private var dialog: Dialog? = null
    /**
     * Kept so that a later non-fullscreen Loading state can dismiss the retry snackbar before the
     * progress dialog goes up.
     */
    private var snackbar: Snackbar? = null
    /**
     * Null until getMapAsync delivers the map; the state observers are registered in that same
     * callback, so renderReport sees it already set.
     */
    private var googleMap: GoogleMap? = null
    private val photosAdapter = PhotoThumbnailAdapter(this)
    /**
     * Read lazily so the lookup waits until setupViews, when the activity has its resources; the
     * same spacing feeds both the image-size formula and the grid decoration.
     */
    private val photoSpacingPx by lazy { dimen(R.dimen.photo_thumbnail_spacing) }

    /**
     * Both are assigned by bindRateCallbacks on every Report render and capture that report.
     * CloseSuccess and the unsolved branch of onActivityResult call them, so a report must have
     * been rendered first; the Boolean is passed on as isRatingPositive.
     */
    private lateinit var rateSolvedReport: (isRatingPositive: Boolean) -> Unit
    private lateinit var rateUnsolvedReport: (isRatingPositive: Boolean) -> Unit
    /**
     * Starts as a no-op so a call before the first report does nothing; renderReport replaces it
     * with a closure over the current report.
     */
    private var onDetailsClick: () -> Unit = { }

    /**
     * Obtained through viewModels with the injected factory, so the same instance is kept across
     * configuration changes of this activity.
     */
    private val viewModel: SummaryViewModel by viewModels { factory }

    /**
     * Used at setup and for closed reports that need no rating; the sheet and its placeholder are
     * hidden together, while the paths that show the sheet make the placeholder invisible instead.
     */
    private fun hidePromptClose(behavior: BottomSheetBehavior<LinearLayout>) {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<View>(R.id.promptClosePlaceholder).hide()
    }

    /**
     * Called once from onCreate after setContentView; it wires the parts that do not depend on the
     * report: the hidden close prompt, photo grid, toolbar, map, title behaviour, retry action and
     * floating up button.
     */
    private fun setupViews() {
        val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.promptCloseReport))
        hidePromptClose(bottomSheetBehavior)

        // Thumbnail size needs the root's measured width, which is zero before layout, so it is
        // computed in the first global layout pass and the listener removes itself so it runs only
        // once.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = findViewById<CoordinatorLayout>(R.id.layoutRoot).width -
                        (dimen(R.dimen.report_summary_container_side_margin) * 4)

                // Three columns share the width left after two gaps. Example: a 1080 px root with
                // 16 px side margins gives 1080 - 64 = 1016; with 8 px spacing, (1016 - 16) / 3 =
                // 333 px by integer division.
                photosAdapter.setImageSize((width - (photoSpacingPx * 2)) / 3)
                findViewById<CoordinatorLayout>(R.id.layoutRoot).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

        findViewById<CoordinatorLayout>(R.id.layoutRoot).viewTreeObserver.addOnGlobalLayoutListener(listener)

        // The column count 3 here, in the decoration and in the size formula above must stay
        // equal, or the thumbnails will not fit their row.
        with(findViewById<RecyclerView>(R.id.recyclerPhotos)) {
            layoutManager = GridLayoutManager(this@ReportSummaryActivity, 3)
            adapter = photosAdapter
            addItemDecoration(GridSpacingDecoration(3, photoSpacingPx, false))
        }

        // Every menu item, home-up included, is treated as back by onOptionsItemSelected.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        }

        // setupMap also starts observing the view model, so no state is rendered before the map
        // callback fires.
        setupMap()
        setupToolbarTitle()

        // Retry is wired once here; the error view itself is shown only by the generic error
        // branch of render.
        with(findViewById<ErrorView>(R.id.viewError)) {
            setRetryAction { viewModel.retry() }
        }

        // This floating up button sits over the expanded header; the app bar listener hides and
        // shows it as the toolbar collapses.
        findViewById<AppCompatImageButton>(R.id.btnNavigateUp).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Returns true for any item, so the menu event is consumed, and navigates back.
     */
    override fun onOptionsItemSelected(item: MenuItem) = true.also { onBackPressed() }

    /**
     * Branches are checked top to bottom, so their order decides the outcome: an OK result for
     * request 1000 takes the first branch only when the rate callbacks exist, and otherwise any OK
     * result finishes with the passed message. snackbarMessage is null without data and 0 when the
     * extra is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val snackbarMessage = data?.getIntExtra("snackbarMessage", 0)
        when {
            // The report was closed as unsolved: the bottom button becomes a rate action and the
            // feedback screen opens at once with a positive rating.
            resultCode == RESULT_OK && requestCode == 1000 && ::rateUnsolvedReport.isInitialized -> {
                findViewById<MaterialButton>(R.id.btnCloseReport).run {
                    text = getString(R.string.summary_action_rate)
                    setOnClickListener { onRateUnsolvedClick() }
                }
                rateUnsolvedReport(true)
            }
            resultCode == RESULT_OK -> {
                setResult(RESULT_OK, Intent().putExtra("snackbarMessage", snackbarMessage))
                finish()
            }
            // The unsolved-close flow reports back with result code 1000
            requestCode == 1000 && resultCode == 1000 -> {
                // The id is the string that createIntent wrote; a value that does not parse as
                // Long skips the preference write, but the activity still finishes.
                val closedId = intent.extras?.getString("id")?.toLongOrNull()
                if (closedId != null) userRepository.setStatusEnquiriesStopped(closedId)
                setResult(RESULT_OK, Intent().putExtra("snackbarMessage", snackbarMessage))
                finish()
            }
            requestCode == 1002 && resultCode == RESULT_OK -> {
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs the view model's config check and, from its callback, starts the feedback screen with
     * request code 1002. The logo is whatever logoUrl holds at that moment, only the first photo
     * is passed (null when there are none), and the sent date uses the shared date format.
     */
    private fun openReportFeedback(
        report: SummaryViewModel.Value.Report,
        isSolved: Boolean,
        isRatingPositive: Boolean,
        unsolvedReason: Int? = null
    ) {
        viewModel.validateConfig {
            startActivityForResult(
                ReportFeedbackActivity.createIntent(
                    this,
                    report.id,
                    report.authorityName,
                    viewModel.logoUrl.value,
                    report.authorityId,
                    DateFormats.dateFormat().format(report.sentDate),
                    report.photoUrls.firstOrNull(),
                    isSolved,
                    isRatingPositive,
                    unsolvedReason
                ),
                1002
            )
        }
    }

    /**
     * Every gesture is turned off so the map acts as a static preview of the report location.
     * Observers are registered inside the ready callback, bound to this activity's lifecycle, so
     * render and showLogo start only once googleMap is assigned.
     */
    private fun setupMap() = (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
        .getMapAsync { map ->
            googleMap = map
            with(map.uiSettings) {
                isScrollGesturesEnabled = false
                isZoomGesturesEnabled = false
                isRotateGesturesEnabled = false
                isTiltGesturesEnabled = false
            }
            viewModel.viewState.observe(this, LiveDataObserver(::render))
            viewModel.logoUrl.observe(this, LiveDataObserver(::showLogo))
        }

    /**
     * clipToOutline makes the loaded image follow the view's shaped outline; Glide ties the
     * request to this activity and cross-fades the logo in.
     */
    private fun showLogo(logoUrl: String) {
        findViewById<ShapeableImageView>(R.id.imgAuthorityLogo).clipToOutline = true
        Glide.with(this)
            .load(logoUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ShapeableImageView>(R.id.imgAuthorityLogo))
    }

    /**
     * Sets the title text, the height at which the collapsing toolbar's scrim appears, and a
     * listener that toggles the title and the floating up button as the app bar scrolls.
     */
    private fun setupToolbarTitle() {
        findViewById<TextView>(R.id.txtToolbarTitle).setText(R.string.summary_title)
        // Posted to run after the current layout work; the trigger is status bar height plus
        // action bar size plus an offset, all in pixels, e.g. 24 + 56 + 16 = 96.
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).post {
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).scrimVisibleHeightTrigger =
                statusBarHeight() +
                        dimenAttr(androidx.appcompat.R.attr.actionBarSize) +
                        dimen(R.dimen.report_summary_scrim_trigger_offset)
        }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {
                // lastOffset keeps its initial 0, so the early return below happens only while the
                // bar is fully expanded at offset 0.
                private var lastOffset = 0
                private var isTitleVisible = true
                // -1 means not yet read; the total scroll range is taken on the first callback and
                // reused afterwards.
                private var scrollRange = -1

                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.totalScrollRange
                    }
                    if (lastOffset == verticalOffset) return
                    // Offsets run from 0 when expanded down to -scrollRange when collapsed, and
                    // the title appears only at full collapse: with a range of 400, offset -400
                    // sums to 0 and shows it, while -399 hides it again if it was visible.
                    if (scrollRange + verticalOffset == 0) {
                        findViewById<TextView>(R.id.txtToolbarTitle).alpha = 1f
                        isTitleVisible = true
                    } else if (isTitleVisible) {
                        findViewById<TextView>(R.id.txtToolbarTitle).alpha = 0f
                        isTitleVisible = false
                    }
                    // As the offset becomes more negative the right side shrinks, so scrolling up
                    // eventually hides the button. Example: trigger 300 and threshold 500 show it
                    // at offset -150 (300 < 350) and hide it at -250 (300 >= 250), swapping
                    // clearLightStatusBar and setLightStatusBar with it.
                    if (findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).scrimVisibleHeightTrigger >=
                        dimen(R.dimen.report_summary_nav_button_threshold) + verticalOffset
                    ) {
                        findViewById<AppCompatImageButton>(R.id.btnNavigateUp).hide()
                        window.clearLightStatusBar()
                    } else {
                        findViewById<AppCompatImageButton>(R.id.btnNavigateUp).show()
                        window.setLightStatusBar()
                    }
                }
            })
    }

    /**
     * The single entry point for view-model states, called by the observer registered in setupMap;
     * most branches dismiss the held dialog or replace it, so progress dialogs do not stack.
     */
    private fun render(state: SummaryViewModel.Value) {
        when (state) {
            is SummaryViewModel.Value.Loading -> if (state.fullScreen) {
                findViewById<AppBarLayout>(R.id.appBarLayout).hide()
                findViewById<AppCompatImageButton>(R.id.btnNavigateUp).hide()
                findViewById<LinearLayout>(R.id.layoutContainer).hide()
                findViewById<ErrorView>(R.id.viewError).hide()
            } else {
                snackbar?.dismiss()
                showDialog(DialogHelper.showCancelableDialog(this) { onBackPressed() })
            }
            is SummaryViewModel.Value.Report -> renderReport(state)
            is SummaryViewModel.Value.Error -> {
                dialog?.dismiss()
                // Not-found goes to history and finishes; an expired session goes through the base
                // activity's handler with a retry; a failed report action keeps the content and
                // offers retry in a snackbar; anything else replaces the content with the error
                // view.
                when (state.throwable) {
                    is NotFoundException -> navigateToHistory()
                    is SessionExpiredException -> handleSessionExpired { viewModel.retry() }
                    is ReportActionException -> {
                        snackbar = Snackbar.make(
                            findViewById<CoordinatorLayout>(R.id.layoutRoot),
                            R.string.error_update_failed,
                            Snackbar.LENGTH_LONG
                        ).apply {
                            setAction(R.string.action_retry) { viewModel.retry() }
                            // Anchored so the snackbar is placed above that view rather than at
                            // the bottom edge.
                            setAnchorView(findViewById<View>(R.id.snackbarAnchor))
                            show()
                        }
                    }
                    else -> {
                        findViewById<AppBarLayout>(R.id.appBarLayout).hide()
                        findViewById<AppCompatImageButton>(R.id.btnNavigateUp).hide()
                        findViewById<LinearLayout>(R.id.layoutContainer).hide()
                        with(findViewById<ErrorView>(R.id.viewError)) {
                            show()
                            setType(state.throwable)
                        }
                    }
                }
            }
            is SummaryViewModel.Value.DeleteSuccess -> {
                // The deleted id goes to analytics, and the caller receives RESULT_OK with the
                // delete message to show as a snackbar.
                CompositeAnalyticsTracker.trackEventById(
                    R.string.analytics_event_report_deleted,
                    getString(R.string.analytics_attr_report_id) to state.deletedReportId,
                )
                setResult(RESULT_OK, Intent().putExtra("snackbarMessage", R.string.summary_delete_successful))
                finish()
            }
            // Closing as solved succeeded: the bottom button switches to rating and the solved
            // feedback opens at once with a positive rating; rateSolvedReport must already be set
            // by a rendered report.
            SummaryViewModel.Value.CloseSuccess -> {
                dialog?.dismiss()
                findViewById<MaterialButton>(R.id.btnCloseReport).run {
                    text = getString(R.string.summary_action_rate)
                    setOnClickListener {
                        onRateSolvedClick()
                    }
                }
                rateSolvedReport(true)
            }
            SummaryViewModel.Value.ValidateSuccess -> {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Runs for every Report state, re-emissions included, so each view is set on both sides of its
     * condition and every click handler is rebound to the newest report.
     */
    private fun renderReport(report: SummaryViewModel.Value.Report) {
        CompositeAnalyticsTracker.trackEventById(
            R.string.analytics_event_report_details_loaded,
            getString(R.string.analytics_attr_authority_id) to report.authorityId,
            getString(R.string.analytics_attr_incident_type) to report.incidentType
        )
        dialog?.dismiss()
        findViewById<AppBarLayout>(R.id.appBarLayout).show()
        findViewById<AppCompatImageButton>(R.id.btnNavigateUp).show()
        findViewById<LinearLayout>(R.id.layoutContainer).show()
        findViewById<ErrorView>(R.id.viewError).hide()
        // Adding 0.0006 to the latitude centres the camera slightly north of the report, so the
        // point itself appears below the map's centre; zoom is fixed at 16.
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(report.location.latitude + 0.0006, report.location.longitude),
                16f
            )
        )
        findViewById<ImageView>(R.id.imgTimelineUpdates).visibility = report.isNewTimelineItems.visibilityOf()
        // The timeline tooltip keeps showing on every render until it is marked dismissed,
        // which happens when the details are opened.
        if (!userRepository.isTimelineTooltipDismissed()) {
            // The tooltip starts shifted up by the start offset and slides to the end offset over
            // 600 ms with an ease-in-out curve; it keeps animating on each render until it is
            // dismissed.
            findViewById<View>(R.id.viewTimelineTooltip).run {
                translationY = -resources.getDimensionPixelSize(R.dimen.report_summary_timeline_guide_offset)
                    .toFloat()
                show()
                animate()
                    .translationY(
                        resources.getDimensionPixelSize(R.dimen.report_summary_timeline_guide_offset_end)
                            .toFloat()
                    )
                    .setDuration(600L)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .start()
            }
        }
        else {
            findViewById<View>(R.id.viewTimelineTooltip).hide()
        }

        // report.color is a colour resource id; its resolved value tints the marker, the icon
        // background and the status chip.
        val incidentTypeColor = ContextCompat.getColor(this, report.color)
        val incidentTypeColorState = ColorStateList.valueOf(incidentTypeColor)
        findViewById<ImageView>(R.id.imgMapMarker).imageTintList = incidentTypeColorState
        findViewById<ImageView>(R.id.imgIncidentTypeIcon).backgroundTintList = incidentTypeColorState
        findViewById<TextView>(R.id.txtIncidentType).text = report.incidentType
        val date = report.updatedDate
        if (date != null) {
            findViewById<TextView>(R.id.txtModifiedDate).text = HtmlFormatter.fromHtml(getString(
                R.string.summary_detail_modified,
                DateFormats.timeFormat().format(date),
                DateFormats.dateFormat().format(date)
            ))
        }
        // constantState.newDrawable().mutate() gives this view its own copy, so tinting the
        // background layer does not change other views using the same drawable resource; a null
        // drawable skips the step.
        val drawable =
            ContextCompat.getDrawable(this, R.drawable.ic_background_circle)?.constantState?.newDrawable()?.mutate() as LayerDrawable?
        if (drawable != null) {
            drawable.findDrawableByLayerId(R.id.background)?.setTint(incidentTypeColor)
            findViewById<ImageView>(R.id.imgIncidentTypeIcon).background = drawable
        }

        // A null or blank status hides the chip; otherwise it shows the status with the report's
        // icon and the incident colour.
        val status = report.status
        if (status.isNullOrBlank()) {
            findViewById<ReportStatusChip>(R.id.chipStatus).hide()
        } else {
            findViewById<ReportStatusChip>(R.id.chipStatus).show()
            findViewById<ReportStatusChip>(R.id.chipStatus).showStatus(status, report.icon, incidentTypeColor)
        }

        //load report incidentTypeIconUrl
        val iconUrl = report.incidentTypeIconUrl
        // Glide loads into the image source while the tinted circle stays as background; a null or
        // blank URL falls back to the bundled history icon.
        Glide.with(this)
            .load(if (!iconUrl.isNullOrBlank()) iconUrl else R.drawable.ic_report_history)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.imgIncidentTypeIcon))

        // Rebuilt on each render over the current report. Opening the details marks the tooltip
        // dismissed for good, hides both timeline hints and shows the messages fragment once;
        // showRatingOrReminder calls it too.
        onDetailsClick = {
            userRepository.setTimelineTooltipDismissed(true)
            findViewById<View>(R.id.viewTimelineTooltip).hide()
            findViewById<ImageView>(R.id.imgTimelineUpdates).visibility = View.GONE

            ReportMessagesFragment.newInstance(
                report.id,
                report.status,
                report.incidentType,
                report.timeline
            ).showDialogOnce(supportFragmentManager)
        }

        findViewById<CardView>(R.id.cardReportDetails).setOnClickListener {
            CompositeAnalyticsTracker.trackEventById(
                R.string.analytics_event_timeline_click,
                getString(R.string.analytics_attr_report_id) to report.id,
                getString(R.string.analytics_attr_report_status) to report.status.toString(),
                getString(R.string.analytics_attr_has_timeline_updates) to report.isNewTimelineItems,
            )
            onDetailsClick()
        }

        findViewById<TextView>(R.id.txtReportId).text =
            String.format(getString(R.string.report_details_id_prefix), report.id)
        findViewById<TextView>(R.id.txtAuthorityName).text = report.authorityName
        // The reference line appears only when the authority reference id is non-blank.
        if (report.authorityRefId.isNullOrBlank()) {
            findViewById<TextView>(R.id.txtAuthorityReferenceId).hide()
        } else {
            findViewById<TextView>(R.id.txtAuthorityReferenceId).show()
            findViewById<TextView>(R.id.txtAuthorityReferenceId).text =
                String.format(getString(R.string.report_details_authority_reference_id), report.authorityRefId)
        }
        // Opens the authority screen with its id, name, type and subscription flag; no result is
        // expected back.
        findViewById<ConstraintLayout>(R.id.viewAuthorityDetails).setOnClickListener {
            CompositeAnalyticsTracker.trackEventById(
                R.string.analytics_event_authority_details_click,
                getString(R.string.analytics_attr_report_id) to report.id,
                getString(R.string.analytics_attr_report_status) to report.status.toString(),
            )
            startActivity(
                AuthorityDetailsActivity.createIntent(
                    this,
                    report.authorityId,
                    report.authorityName,
                    report.authorityType,
                    report.authorityIsSubscribed
                )
            )
        }
        findViewById<TextView>(R.id.txtAddress).text = report.address
        // Blank includes whitespace-only text, which shows the empty-description label instead.
        if (report.description.isBlank()) {
            findViewById<TextView>(R.id.txtDescription).hide()
            findViewById<TextView>(R.id.txtDescriptionEmpty).show()
        } else {
            findViewById<TextView>(R.id.txtDescription).show()
            findViewById<TextView>(R.id.txtDescription).text = report.description
            findViewById<TextView>(R.id.txtDescriptionEmpty).hide()
        }
        // Adapter data is replaced only when photos exist; an empty list leaves the previous data
        // in place but hides the grid.
        if (report.photoUrls.isNotEmpty()) {
            findViewById<TextView>(R.id.txtPhotosEmpty).hide()
            findViewById<RecyclerView>(R.id.recyclerPhotos).show()
            photosAdapter.data = report.photoUrls
        } else {
            findViewById<TextView>(R.id.txtPhotosEmpty).show()
            findViewById<RecyclerView>(R.id.recyclerPhotos).hide()
        }

        // Callbacks are bound before showRatingOrReminder so that a close started from a reminder
        // can reach rateSolvedReport when CloseSuccess arrives.
        bindRateCallbacks(report)
        showRatingOrReminder(report)
    }

    /**
     * Shows at most one prompt per render, chosen in order: the close reminder for open reports,
     * then the rate reminder for reports with status Closed, else auto-opening new timeline items.
     * Nothing happens when isUpdatesForSnapper is false, and each prompt is recorded in
     * userRepository before it appears.
     */
    private fun showRatingOrReminder(report: SummaryViewModel.Value.Report) {
        if (!report.isUpdatesForSnapper) return
        if (!report.isClosed) {
            val reminderType = report.unsolvedModal
            // Keyed by report and reminder type, so a different type for the same report can show
            // again; marking read is fire-and-forget, as the subscription is not kept.
            if (!reminderType.isNullOrBlank() &&
                !userRepository.isStatusEnquirySeen(report.id, reminderType)
            ) {
                readReportUseCase.markReportRead(report.id, "closeReminder").subscribe()
                userRepository.setStatusEnquirySeen(report.id, reminderType)
                CompositeAnalyticsTracker.trackEventById(
                    R.string.analytics_event_close_reminder_shown,
                    getString(R.string.analytics_attr_report_id) to report.id,
                    getString(R.string.analytics_attr_report_status) to report.status.toString()
                )
                // Solved goes through the view model and later CloseSuccess; unsolved opens the
                // unsolved-close screen for request 1000; info shows an explanation only for types
                // "1" and "2".
                val reminderSheet = CloseReminderSheet().apply {
                    solvedClicked.subscribe { _ ->
                        CompositeAnalyticsTracker.trackEventById(
                            R.string.analytics_event_close_reminder_solved,
                            getString(R.string.analytics_attr_report_id) to report.id,
                            getString(R.string.analytics_attr_report_status) to report.status.toString()
                        )
                        markReportSolved(report)
                    }
                    unsolvedClicked.subscribe { _ ->
                        CompositeAnalyticsTracker.trackEventById(
                            R.string.analytics_event_close_reminder_unsolved,
                            getString(R.string.analytics_attr_report_id) to report.id,
                            getString(R.string.analytics_attr_report_status) to report.status.toString()
                        )
                        markReportUnsolved(report)
                    }
                    infoClicked.subscribe { _ ->
                        val messageRes = when (report.unsolvedModal) {
                            "1" -> R.string.close_reminder_info_type_1
                            "2" -> R.string.close_reminder_info_type_2
                            else -> null
                        }
                        if (messageRes != null) {
                            MaterialAlertDialogBuilder(this@ReportSummaryActivity)
                                .setMessage(messageRes)
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                        }
                    }
                    dismissed.subscribe { _ ->
                        CompositeAnalyticsTracker.trackEventById(
                            R.string.analytics_event_close_reminder_dismissed,
                            getString(R.string.analytics_attr_report_id) to report.id,
                            getString(R.string.analytics_attr_report_status) to report.status.toString()
                        )
                    }
                }
                // Returning here skips the rate prompt and the timeline auto-open for this render.
                reminderSheet.showDialogOnce(supportFragmentManager)
                return
            }
        }
        // Status is compared ignoring case, so "closed" also qualifies; the prompt shows once per
        // report.
        if ("Closed".equals(report.status, ignoreCase = true) && report.shouldRate &&
            !userRepository.hasSeenRatingPrompt(report.id)
        ) {
            readReportUseCase.markReportRead(report.id, "rateReminder").subscribe()
            userRepository.setRatingPromptSeen(report.id)
            CompositeAnalyticsTracker.trackEventById(
                R.string.analytics_event_rate_reminder_shown,
                getString(R.string.analytics_attr_report_id) to report.id,
                getString(R.string.analytics_attr_report_status) to report.status.toString()
            )
            // The picked rating is passed to openReportFeedback as its unsolvedReason argument,
            // with solved true and a non-positive rating, which starts feedback for request 1002.
            RateReminderSheet().apply {
                showDialogOnce(supportFragmentManager)
                ratingSelected.subscribe { rating ->
                    CompositeAnalyticsTracker.trackEventById(
                        R.string.analytics_event_rate_reminder_rated,
                        getString(R.string.analytics_attr_report_id) to report.id,
                        getString(R.string.analytics_attr_report_status) to report.status.toString()
                    )
                    openReportFeedback(report, true, false, rating)
                }
                dismissed.subscribe { _ ->
                    CompositeAnalyticsTracker.trackEventById(
                        R.string.analytics_event_rate_reminder_dismissed,
                        getString(R.string.analytics_attr_report_id) to report.id,
                        getString(R.string.analytics_attr_report_status) to report.status.toString()
                    )
                }
            }
        } else if (report.isNewTimelineItems) {
            // Opens the timeline and marks the tooltip dismissed, just as tapping the details card
            // does.
            onDetailsClick()
        }
    }

    private fun showDialog(newDialog: Dialog) {
        dialog?.dismiss()
        dialog = newDialog
    }

    /**
     * Used when the id is missing or the report is not found; finishing keeps back from returning
     * to this screen.
     */
    private fun navigateToHistory() {
        startActivity(HomeActivity.createIntent(this, BottomNavItem.HISTORY))
        finish()
    }

    /**
     * The outcome comes back through viewState; CloseSuccess then turns the bottom button into a
     * rate action.
     */
    private fun markReportSolved(report: SummaryViewModel.Value.Report) {
        viewModel.closeReport(report.id)
    }

    /**
     * Request code 1000; onActivityResult handles both RESULT_OK and result code 1000 for it.
     */
    private fun markReportUnsolved(report: SummaryViewModel.Value.Report) {
        startActivityForResult(
            UnsolvedReportCloseActivity.newIntent(
                this,
                report.id,
                report.isNudged,
                report.shouldWaitBeforeClose,
                report.expectedSolveDays,
                report.authorityName
            ),
            1000
        )
    }

    /**
     * Closed reports get a delete button and, when rating is wanted, a rate action in the
     * collapsed bottom sheet; open reports get a close action that opens an options sheet. The
     * rate lambdas are replaced on every call so they point at the newest report.
     */
    private fun bindRateCallbacks(report: SummaryViewModel.Value.Report) {
        rateUnsolvedReport = { isRatingPositive -> openReportFeedback(report, false, isRatingPositive) }
        rateSolvedReport = { isRatingPositive -> openReportFeedback(report, true, isRatingPositive) }
        if (report.isClosed) {
            findViewById<MaterialButton>(R.id.btnDeleteReport).run {
                show()
                setOnClickListener {
                    // With the confirmation enabled, a true answer is tracked and stored inverted,
                    // which stops the dialog for later deletes; deleteReport runs inside the
                    // dialog callback whatever the answer.
                    if (userRepository.shouldShowDeleteReportDialog()) {
                        DialogHelper.showDeleteReportDialog(this@ReportSummaryActivity) {
                            if (it) {
                                CompositeAnalyticsTracker.trackEventById(
                                    R.string.analytics_event_delete_confirmed,
                                    getString(R.string.analytics_attr_report_id) to report.id,
                                )
                            }
                            userRepository.setShowDeleteReportDialog(!it)
                            viewModel.deleteReport(report.id)
                        }
                    } else {
                        viewModel.deleteReport(report.id)
                    }
                }
            }
            if (report.shouldRate) {
                findViewById<MaterialButton>(R.id.btnCloseReport).run {
                    text = getString(R.string.summary_action_rate)
                    setOnClickListener {
                        CompositeAnalyticsTracker.trackEventById(
                            R.string.analytics_event_close_report_click,
                            getString(R.string.analytics_attr_report_id) to report.id
                        )
                        // Exact, case-sensitive match: only "Unsolved" takes the unsolved rating
                        // path, and any other closed status rates as solved.
                        if (report.status == "Unsolved") {
                            rateUnsolvedReport(false)
                        } else {
                            rateSolvedReport(false)
                        }
                    }
                }
                BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.promptCloseReport)).state = BottomSheetBehavior.STATE_COLLAPSED
                findViewById<View>(R.id.promptClosePlaceholder).invisible()
            } else {
                hidePromptClose(BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.promptCloseReport)))
            }
        } else {
            findViewById<MaterialButton>(R.id.btnDeleteReport).hide()
            findViewById<MaterialButton>(R.id.btnCloseReport).text = getString(R.string.summary_action_close_report)
            BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.promptCloseReport)).state = BottomSheetBehavior.STATE_COLLAPSED
            findViewById<View>(R.id.promptClosePlaceholder).invisible()
            // Built on each render but shown only on tap; its options close as solved, close as
            // unsolved (1000) or cancel (1001), and dismissing it without a choice is tracked.
            val optionsSheet = OptionsBottomSheet().apply {
                addOption(R.drawable.ic_option_solved, R.string.summary_option_solved, R.color.option_default) {
                    CompositeAnalyticsTracker.trackEventById(
                        R.string.analytics_event_option_solved,
                        getString(R.string.analytics_attr_report_id) to report.id
                    )
                    markReportSolved(report)
                }
                addOption(R.drawable.ic_option_unsolved, R.string.summary_option_unsolved, R.color.option_default) {
                    CompositeAnalyticsTracker.trackEventById(
                        R.string.analytics_event_option_unsolved,
                        getString(R.string.analytics_attr_report_id) to report.id
                    )
                    markReportUnsolved(report)
                }
                addOption(R.drawable.ic_option_cancel, R.string.summary_option_cancel, R.color.option_destructive) {
                    CompositeAnalyticsTracker.trackEventById(
                        R.string.analytics_event_option_cancel,
                        getString(R.string.analytics_attr_report_id) to report.id
                    )
                    // Qualified with the activity because inside apply the receiver is the sheet.
                    this@ReportSummaryActivity.startActivityForResult(
                        ReportCancelActivity.createIntent(this@ReportSummaryActivity, report.id),
                        1001
                    )
                }
                cancelSubject.subscribe { _ ->
                    CompositeAnalyticsTracker.trackEventById(
                        R.string.analytics_event_options_dismissed,
                        getString(R.string.analytics_attr_report_id) to report.id
                    )
                }
            }
            findViewById<MaterialButton>(R.id.btnCloseReport).setOnClickListener {
                optionsSheet.showDialogOnce(supportFragmentManager)
            }
        }
    }

    /**
     * Used once a close succeeds and the button becomes a rate action; the id attribute comes from
     * the intent extras, and a missing extra becomes the text "null" through toString.
     */
    private fun onRateSolvedClick() {
        CompositeAnalyticsTracker.trackEventById(
            R.string.analytics_event_close_report_click,
            getString(R.string.analytics_attr_report_id) to intent.extras?.getString("id").toString()
        )
        rateSolvedReport(false)
    }

    private fun onRateUnsolvedClick() {
        CompositeAnalyticsTracker.trackEventById(
            R.string.analytics_event_close_report_click,
            getString(R.string.analytics_attr_report_id) to intent.extras?.getString("id").toString()
        )
        rateUnsolvedReport(false)
    }

    /**
     * Injection comes before super.onCreate, and the window feature request before setContentView,
     * as requestFeature requires. A missing or non-numeric id goes to history without inflating
     * the layout; the shared-element callback is registered either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)

        val id = intent.extras?.getString("id")?.toLongOrNull()
        if (id == null) navigateToHistory()
        else {
            setContentView(R.layout.activity_summary)
            setupViews()
            viewModel.load(id)
        }
        ActivityCompat.setEnterSharedElementCallback(this, object : SharedElementCallback() {
            // When PhotoDetailsActivity.currentPosition is set, the thumbnail transition name is
            // mapped to the grid child tagged with that position, then the position is cleared so
            // it is used only once; the !! throws if no child carries that tag.
            override fun onMapSharedElements(names: List<String>?, sharedElements: MutableMap<String, View>) {
                super.onMapSharedElements(names, sharedElements)
                PhotoDetailsActivity.currentPosition?.let {
                    sharedElements[getString(R.string.transition_name_report_summary_thumbnail)] =
                        findViewById<RecyclerView>(R.id.recyclerPhotos).findChildByTag(R.id.item_image_thumbnail, it)!!

                    PhotoDetailsActivity.currentPosition = null
                }
            }
        })
    }

    /**
     * After the normal back handling, if this activity was the root of its task the home screen is
     * started, so the user lands in the app instead of leaving it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isTaskRoot) {
            startActivity(HomeActivity.createIntent(this))
        }
    }

    companion object {

        /**
         * The id travels as a String; onCreate parses it with toLongOrNull, so 42L becomes "42"
         * and back to 42.
         */
        fun createIntent(context: Context, reportId: Long) =
            Intent(context, ReportSummaryActivity::class.java)
                .putExtra("id", reportId.toString())
    }
}
