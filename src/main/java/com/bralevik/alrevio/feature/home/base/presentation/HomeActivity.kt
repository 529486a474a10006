package com.bralevik.alrevio.feature.home.base.presentation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.R
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbyViewModel
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.util.LocationStateHolder
import com.bralevik.alrevio.util.LocationStateHolder.LocationState
import com.bralevik.alrevio.util.locationSettingsIntent
import common.android.util.permission.helper.PermissionHelpers
import com.bralevik.alrevio.feature.home.history.presentation.HistoryViewModel
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsViewModel
import com.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivity
import com.bralevik.alrevio.framework.BaseActivity
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences
import com.google.android.material.snackbar.Snackbar
import dagger.android.AndroidInjection
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_home.*

/**
 * The home screen: one page per BottomNavItem, switched by the bottom navigation.
 */
class HomeActivity : BaseActivity() {

    @Inject
    lateinit var configRepository: AppConfigProvider

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userRepository: UserPreferences

    @Inject
    lateinit var awardPromptScheduler: AwardPromptScheduler

    private var locationActions: Disposable? = null

    // A refusal is recorded, so the snapshot's next retry opens the settings instead.
    private val locationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) userRepository.setLocationPermissionDenied(true)
        LocationStateHolder.updateState(locationState())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        viewPager.adapter = HomePagerAdapter(supportFragmentManager)
        navigationView.setOnNavigationItemSelectedListener { menuItem ->
            viewPager.currentItem = BottomNavItem.values().first { it.buttonId == menuItem.itemId }.ordinal
            true
        }
        selectBottomNavItem(intent.getSerializableExtra(EXTRA_SCREEN) as? BottomNavItem ?: BottomNavItem.HOME)

        // The bulletins load when this screen is created; the home tab shows them.
        lifecycle.addObserver(ViewModelProviders.of(this, viewModelFactory).get(BulletinViewModel::class.java))
        // Reports still waiting to be sent go out now.
        ViewModelProviders.of(this, viewModelFactory).get(ReportUploadViewModel::class.java).triggerUpload()
        // The nearby authorities load when this screen is created, once the location is available.
        lifecycle.addObserver(ViewModelProviders.of(this, viewModelFactory).get(NearbyViewModel::class.java))
        // The reports load when this screen is created; the history tab shows them.
        lifecycle.addObserver(ViewModelProviders.of(this, viewModelFactory).get(HistoryViewModel::class.java))
        // The awards load each time this screen resumes; the home tab's snapshot shows them.
        lifecycle.addObserver(ViewModelProviders.of(this, viewModelFactory).get(AwardsViewModel::class.java))
        // The nearby snapshot's retry asks this screen to resolve the location state it shows.
        locationActions = LocationStateHolder.actionSubject.subscribe { resolveLocationState() }
    }

    override fun onDestroy() {
        locationActions?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The nearby snapshot follows the location state that this screen publishes.
        LocationStateHolder.updateState(locationState())
    }

    private fun locationState(): LocationState {
        val granted = PermissionHelpers.verifyPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        return when {
            !granted -> LocationState.PERMISSION_DENIED
            !AlreVioApplication.instance.locationManager.isLocationEnabled2() -> LocationState.LOCATION_SETTINGS_DISABLED
            else -> LocationState.LOCATION_AVAILABLE
        }
    }

    private fun resolveLocationState() = when (locationState()) {
        LocationState.PERMISSION_DENIED -> locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        LocationState.LOCATION_SETTINGS_DISABLED -> startActivity(locationSettingsIntent())
        else -> LocationStateHolder.updateState(LocationState.LOCATION_AVAILABLE)
    }

    internal fun selectBottomNavItem(item: BottomNavItem) {
        navigationView.selectedItemId = item.buttonId
    }

    fun showHomeScreen() = selectBottomNavItem(BottomNavItem.HOME)

    /**
     * A count of 0 removes the badge.
     */
    internal fun setBadgeCount(item: BottomNavItem, count: Int) {
        if (count > 0) {
            navigationView.getOrCreateBadge(item.buttonId).number = count
        } else {
            navigationView.removeBadge(item.buttonId)
        }
    }

    fun showSnackbar(@StringRes message: Int): Snackbar =
        Snackbar.make(viewPager, message, Snackbar.LENGTH_LONG)
            .setAnchorView(navigationView)
            .apply { show() }

    fun openNewReport() = startActivity(ReportActivity.newIntent(this))

    /**
     * Reopens a draft in the report flow.
     */
    fun openReport(reportId: Long) = startActivity(ReportActivity.newIntentForReport(this, reportId))

    /**
     * Opens the summary of a sent report; the history reloads when it comes back.
     */
    fun openReportSummary(reportId: Long, status: String?, showUpdates: Boolean) =
        startActivityForResult(ReportSummaryActivity.createIntent(this, reportId), REQUEST_REPORT_SUMMARY)

    companion object {
        private const val EXTRA_SCREEN = "state screen"
        private const val REQUEST_REPORT_SUMMARY = 1

        /**
         * item is the tab the screen opens on.
         */
        internal fun createIntent(context: Context, item: BottomNavItem = BottomNavItem.HOME): Intent =
            Intent(context, HomeActivity::class.java).putExtra(EXTRA_SCREEN, item)
    }
}
