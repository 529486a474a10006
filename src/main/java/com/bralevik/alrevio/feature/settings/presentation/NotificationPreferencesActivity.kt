/*
 * Shows email and app-notification toggles for three topics (report updates, research, news) and
 * saves each change through NotificationViewModel. Data flows in from three LiveData streams:
 * preferences sets the toggles and rebinds their click handlers, updateState drives the spinner
 * and error Snackbar, and notificationUpdates sets the state of a single toggle. Each click flips
 * the toggle locally, sends the new value to the view model and logs an analytics event. onResume
 * checks whether the system allows notifications and uses appNotificationsSynced to remember a
 * blocked state between resumes. When notifications come back on, it turns on the app toggles and
 * subscribes to them.
 */
package com.bralevik.alrevio.feature.settings.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import com.bralevik.alrevio.R
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.settings.presentation.NotificationViewModel.NotificationType
import com.bralevik.alrevio.feature.settings.presentation.NotificationViewModel.UpdateState as ViewState
import com.bralevik.alrevio.framework.BaseViewModelActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.ui.widget.ToggleItemView
import com.bralevik.alrevio.util.notificationSettingsIntent
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.NotificationPreferences
import dagger.android.AndroidInjection
import kotlinx.android.synthetic.main.activity_notification_preferences.*

@WebDeepLink
class NotificationPreferencesActivity : BaseViewModelActivity() {

    // Created lazily on first access, so viewModelFactory must already be set; onCreate injects
    // before anything reads it.
    private val viewModel: NotificationViewModel by viewModels { viewModelFactory }
    // Holds the last error Snackbar so a later Loading or Success state can dismiss it; stays null
    // until a non-session error arrives.
    private var dialog: Snackbar? = null
    // Set to false when onResume finds notifications blocked; the next resume that finds them
    // allowed subscribes the three app toggles, then resets it to true. It starts as true, so a
    // first resume with notifications allowed sends nothing.
    private var appNotificationsSynced = true

    private fun renderItemViewState(it: Pair<NotificationType, ViewState>) {
        val (notificationType, state) = it
        // The when is an expression, so it must cover every NotificationType; a new type without a
        // branch here will not compile.
        val view = when (notificationType) {
            NotificationType.ReportUpdatesEmail -> reportUpdatesEmail
            NotificationType.ReportUpdatesAppNotification -> reportUpdatesAppNotification
            NotificationType.ResearchEmail -> researchEmail
            NotificationType.ResearchAppNotification -> researchAppNotification
            NotificationType.NewsEmail -> newsEmail
            NotificationType.NewsAppNotification -> newsAppNotification
        }
        view.setViewState(
            when (state) {
                ViewState.Loading -> ToggleItemView.ViewState.Disabled
                ViewState.Success -> ToggleItemView.ViewState.Loading
                is ViewState.Error -> ToggleItemView.ViewState.Enabled

            }
        )
    }

    // Analytics events are tracked by string resource id.
    private fun renderNotificationPreferences(notificationPreferences: NotificationPreferences) {
        reportUpdatesEmail.isChecked = notificationPreferences.isReportUpdateEmailSubscribed ?: false
        // Each preferences emission sets a new listener that replaces the previous one.
        // isToggleChecked is read after onItemToggled, so the event matches the new state:
        // switching on logs the first id.
        reportUpdatesEmail.setOnClickListener {
            onItemToggled(reportUpdatesEmail, NotificationType.ReportUpdatesEmail)
            when (reportUpdatesEmail.isToggleChecked()) {
                true -> CompositeAnalyticsTracker.trackEventById(R.string.text_12006b)
                false -> CompositeAnalyticsTracker.trackEventById(R.string.text_12006a)
            }
        }
        // Elvis binds tighter than &&, so this reads as (flag ?: false) && isEnabled. A subscribed
        // flag of true on a toggle that onResume disabled still shows unchecked.
        reportUpdatesAppNotification.isChecked = notificationPreferences.isReportUpdateNotificationSubscribed ?: false && reportUpdatesAppNotification.isEnabled
        reportUpdatesAppNotification.setOnClickListener {
            onItemToggled(reportUpdatesAppNotification, NotificationType.ReportUpdatesAppNotification)
            when (reportUpdatesAppNotification.isToggleChecked()) {
                true -> CompositeAnalyticsTracker.trackEventById(R.string.text_12006d)
                false -> CompositeAnalyticsTracker.trackEventById(R.string.text_12006c)
            }
        }

        researchEmail.isChecked = notificationPreferences.isResearchEmailSubscribed ?: false
        researchEmail.setOnClickListener {
            onItemToggled(researchEmail, NotificationType.ResearchEmail)
            when (researchEmail.isToggleChecked()) {
                true -> CompositeAnalyticsTracker.trackEventById(R.string.text_12006f)
                false -> CompositeAnalyticsTracker.trackEventById(R.string.text_12006e)
            }
        }
        researchAppNotification.isChecked = notificationPreferences.isResearchNotificationSubscribed ?: false && researchAppNotification.isEnabled
        researchAppNotification.setOnClickListener {
            onItemToggled(researchAppNotification, NotificationType.ResearchAppNotification)
            when (researchAppNotification.isToggleChecked()) {
                true -> CompositeAnalyticsTracker.trackEventById(R.string.text_120071)
                false -> CompositeAnalyticsTracker.trackEventById(R.string.text_120070)
            }
        }

        newsEmail.isChecked = notificationPreferences.isNewsEmailSubscribed ?: false
        newsEmail.setOnClickListener {
            onItemToggled(newsEmail, NotificationType.NewsEmail)
            when (newsEmail.isToggleChecked()) {
                true -> CompositeAnalyticsTracker.trackEventById(R.string.text_120067)
                false -> CompositeAnalyticsTracker.trackEventById(R.string.text_120066)
            }
        }
        newsAppNotification.isChecked = notificationPreferences.isNewsNotificationSubscribed ?: false && newsAppNotification.isEnabled
        newsAppNotification.setOnClickListener {
            onItemToggled(newsAppNotification, NotificationType.NewsAppNotification)
            when (newsAppNotification.isToggleChecked()) {
                true -> CompositeAnalyticsTracker.trackEventById(R.string.text_120069)
                false -> CompositeAnalyticsTracker.trackEventById(R.string.text_120068)
            }
        }
    }

    // Handles the state of the overall save. Both Loading and Success dismiss any error Snackbar
    // still showing.
    private fun renderViewState(currentState: ViewState) {
        when (currentState) {
            ViewState.Loading -> {
                dialog?.dismiss()
                loading.show()
            }
            ViewState.Success -> {
                dialog?.dismiss()
                loading.hide()
            }
            is ViewState.Error -> {
                loading.hide()
                val throwable = currentState.throwable

                // A SessionExpiredException goes to handleSessionExpired with a retry callback
                // instead of the Snackbar.
                when (throwable) {
                    is SessionExpiredException -> handleSessionExpired { viewModel.retry() }
                    else -> Snackbar.make(
                        rootView,
                        R.string.text_120417,
                        Snackbar.LENGTH_INDEFINITE
                    ).apply {
                        // LENGTH_INDEFINITE keeps the message up until the action is tapped or a
                        // later state dismisses it through dialog.
                        setAction(R.string.text_12010e, ::onRetry)
                        show()
                        dialog = this
                    }
                }
            }
        }
    }

    // The View parameter lets this reference serve as the Snackbar action's click listener.
    private fun onRetry(view: View) {
        viewModel.retry()
    }

    // The toggle flips before the update is sent, so the screen changes at once and the view model
    // gets the new checked value.
    private fun onItemToggled(view: ToggleItemView, notificationType: NotificationType) {
        view.toggle()
        viewModel.updatePreference(notificationType, view.isToggleChecked())
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // The result of this trip to system settings is picked up by onResume when the user comes
    // back.
    private fun openAppSettings(v: View) {
        startActivity(notificationSettingsIntent(this))
    }

    override fun bindViewModel() {
        viewModel.init()
        // preferences fills the toggles, updateState drives the spinner and Snackbar, and
        // notificationUpdates sets the state of one toggle.
        viewModel.preferences.observe(this, LiveDataObserver(::renderNotificationPreferences))
        viewModel.updateState.observe(this, LiveDataObserver(::renderViewState))
        viewModel.notificationUpdates.observe(this, LiveDataObserver(::renderItemViewState))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed has already finished this activity. When no other activity sits
        // below it in the task, back would leave the app, so the Home screen opens on the account
        // tab.
        if (isTaskRoot) {
            startActivity(
                HomeActivity.createIntent(
                    this,
                    BottomNavItem.ACCOUNT
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory behind viewModel is ready before
        // anything reads it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_preferences)
        initToolbar()
        btnEnableNotification.setOnClickListener(::openAppSettings)
        CompositeAnalyticsTracker.trackEventById(R.string.text_120072)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the toolbar's up arrow, acts as back; returning true marks
        // the item as handled.
        onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a change made in system settings shows as soon as the user
        // returns.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            appNotifications.hide()
            reportUpdatesAppNotification.isEnabled = true
            researchAppNotification.isEnabled = true
            newsAppNotification.isEnabled = true

            // Notifications were just turned on in system settings: subscribe to all app notifications.
            if (!appNotificationsSynced) {
                reportUpdatesAppNotification.isChecked = true
                researchAppNotification.isChecked = true
                newsAppNotification.isChecked = true

                // preferences.value is null if nothing has loaded yet; then every != true check
                // passes and all three updates are sent. If research is already true, only two
                // calls go out.
                val preferences = viewModel.preferences.value
                if (preferences?.isReportUpdateNotificationSubscribed != true) {
                    viewModel.updatePreference(NotificationType.ReportUpdatesAppNotification, true)
                }
                if (preferences?.isResearchNotificationSubscribed != true) {
                    viewModel.updatePreference(NotificationType.ResearchAppNotification, true)
                }
                if (preferences?.isNewsNotificationSubscribed != true) {
                    viewModel.updatePreference(NotificationType.NewsAppNotification, true)
                }
            }
            appNotificationsSynced = true
        } else {
            // Shows the banner whose button opens system settings. The toggles are unchecked only
            // on screen; no update is sent, so stored preferences stay as they were.
            appNotifications.show()
            reportUpdatesAppNotification.isEnabled = false
            reportUpdatesAppNotification.isChecked = false
            researchAppNotification.isEnabled = false
            researchAppNotification.isChecked = false
            newsAppNotification.isEnabled = false
            newsAppNotification.isChecked = false
            appNotificationsSynced = false
        }
    }

    companion object Navigator {
        fun createIntent(context: Context) =
            Intent(context, NotificationPreferencesActivity::class.java)
    }
}
