/*
 * Starts the Android application process: it sets up third-party SDKs and logging, builds the
 * Dagger component and injects its own fields, then wires up error handling, Places, location
 * tracking, analytics, the install referrer and the locale. Every field with an @Inject setter is
 * filled only by component.inject(this) in onCreate, so any code that reads those fields must run
 * after that call. The Has*Injector overrides give Dagger the injected dispatchers for activities,
 * fragments and services. The locale is applied at startup, on each configuration change and for
 * each new activity. User details from userRepository feed both the support login and the
 * analytics trackers, through two separate subscriptions.
 */
package com.bralevik.alrevio

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.FacebookSdk
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.analytics.FacebookAnalyticsTracker
import com.bralevik.alrevio.analytics.FirebaseAnalyticsTracker
import com.bralevik.alrevio.analytics.MixpanelAnalyticsTracker
import com.bralevik.alrevio.config.AppSettings
import com.bralevik.alrevio.framework.RxErrorHandler
import com.bralevik.alrevio.framework.component.AppComponent
import com.bralevik.alrevio.framework.component.DaggerAppComponent
import com.bralevik.alrevio.framework.di.module.NetworkModule
import com.bralevik.alrevio.framework.logging.CrashlyticsLogTree
import com.bralevik.alrevio.util.ActivityLifecycleAdapter
import com.alrevio.lib.data.manager.LocationManager
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.repository.ClockSource
import com.alrevio.lib.domain.repository.IncidentCache
import com.alrevio.lib.domain.repository.Labeled
import com.alrevio.lib.domain.repository.MessageRepository
import com.alrevio.lib.domain.repository.SessionManager
import com.alrevio.lib.domain.repository.UserPreferences
import app.di.factory.ConfigStore
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

open class AlreVioApplication : Application(), HasActivityInjector, HasSupportFragmentInjector,
    HasServiceInjector {

    companion object {
        /**
         * Assigned as the first step of onCreate, so reading it before the application is created
         * throws.
         */
        lateinit var instance: AlreVioApplication
            private set

        val supportedLanguages = arrayOf("en", "zh")
    }

    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
        @Inject set

    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>
        @Inject set

    lateinit var dispatchingServiceInjector: DispatchingAndroidInjector<Service>
        @Inject set

    lateinit var locationManager: LocationManager
        @Inject set

    lateinit var userRepository: UserPreferences
        @Inject set

    lateinit var incidentTypeCacheRepository: IncidentCache
        @Inject set

    lateinit var referralRepository: MessageRepository
        @Inject set

    lateinit var appMetadataRepository: Labeled
        @Inject set;

    lateinit var notificationRepository: ClockSource
        @Inject set

    lateinit var customerSupportRepository: SessionManager
        @Inject set

    lateinit var prefsDataStore: ConfigStore
        @Inject set

    /**
     * Built once in onCreate, and authorityRepository reads it, so that getter works only after
     * onCreate has run.
     */
    lateinit var component: AppComponent
        private set

    /**
     * Created only when the referral is not yet confirmed, and used only by the listener attached
     * right after it is built.
     */
    private lateinit var referrerClient: InstallReferrerClient

    val authorityRepository: AuthorityRepository
        get() = component.domainServices

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        refreshLocaleAndCache()
    }

    /**
     * The stored or system locale is applied to the application resources first, and then the
     * incident type cache is emptied, so nothing cached under the previous configuration is kept.
     */
    fun refreshLocaleAndCache() {
        applyLocale(this)
        incidentTypeCacheRepository.clear()
    }

    fun refreshLocation() {
        locationManager.startLocationUpdates()
    }

    override fun onCreate() {
        // Set before any SDK or Dagger setup, so it is available to every step that runs later in
        // this method.
        instance = this
        FacebookSdk.sdkInitialize(this)
        FirebaseApp.initializeApp(this)

        // Trees are planted before super.onCreate and before the component is built, so logging
        // from every later step reaches CrashlyticsLogTree.
        plantTimberTrees()

        super.onCreate()

        // The endpoint settings are read from AppSettings, while isDebug is passed as a fixed
        // false.
        component = DaggerAppComponent
            .builder()
            .application(this)
            .endpointConfig(
                NetworkModule.EndpointConfig(
                    apiBaseUrl = AppSettings.getApiBaseUrl(),
                    apiGatewayUrl = AppSettings.getServicesBaseUrl(),
                    isDebug = false,
                    gcpKey = AppSettings.getGoogleApiKey(),
                    apiGatewayKey = AppSettings.getServicesKey(),
                    apiGatewayConfigUrl = AppSettings.getConfigBaseUrl()
                )
            )
            .build()
        // Fills every @Inject-set field. All calls below read those fields, and touching one
        // before this line would throw UninitializedPropertyAccessException.
        component.inject(this)

        // Registered before any activity exists, so applyLocale runs for every activity created in
        // this process.
        registerActivityCallbacks()
        setRxErrorHandler()
        initPlaces()
        registerLocationLifecycleObserver()
        initAnalytics()
        // Until the inactivity notification is marked scheduled, notificationRepository is started and the flag set.
        if (!userRepository.hasScheduledInactivityNotification()) {
            notificationRepository.start()
            userRepository.setInactivityNotificationScheduled(true)
        }
        fetchInstallReferrer()
        // Must come after injection, because applyLocale reads prefsDataStore.
        applyLocale(this)
        userRepository.setCurrentVersionCode(128)
        observeUserDetails()
    }

    /**
     * The support repository is initialized before the subscription is made, so loginUser is never
     * called before initialize.
     */
    private fun observeUserDetails() {
        customerSupportRepository.initialize(this)
        // Details without a remoteId are skipped, so sendUserIdToSupport never receives null.
        userRepository.observeUserDetails()
                .filter { it.remoteId != null }
                .map { it.remoteId }
                .subscribe(::sendUserIdToSupport, ::logError)
    }

    /**
     * The id is passed to loginUser as its decimal string, for example 42 becomes "42".
     */
    private fun sendUserIdToSupport(id: Long?) {
        customerSupportRepository.loginUser(id.toString())
    }

    private fun logError(it: Throwable) {
        Timber.e(it)
    }

    private fun plantTimberTrees() {
        if ("prod" == "sit") {
            Timber.plant(Timber.DebugTree())
        }
        // Planted on every start, so the Timber.e calls in this class reach this tree.
        Timber.plant(CrashlyticsLogTree())
    }

    /**
     * The isInitialized guard keeps Places from being initialized twice. Results use
     * Locale.ENGLISH whatever locale applyLocale sets.
     */
    private fun initPlaces() {
        if (!Places.isInitialized()) {
            Places.initialize(this, getString(R.string.google_api_key), Locale.ENGLISH)
        }
    }

    private fun setRxErrorHandler() {
        // Installs a process-wide handler for errors that RxJava cannot deliver to any subscriber.
        RxJavaPlugins.setErrorHandler(RxErrorHandler())
    }

    private fun fetchInstallReferrer() {
        // The referrer lookup is skipped entirely when hasConfirmedReferral is true.
        if (userRepository.hasConfirmedReferral()) {
            return
        }

        // A new client is built on each call and kept in the field so that the listener callbacks
        // can reach it.
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            // A disconnect is ignored, and no reconnection is attempted.
            override fun onInstallReferrerServiceDisconnected() {
            }

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Only OK and FEATURE_NOT_SUPPORTED are handled; for every other response code
                // the connection is just ended.
                when (responseCode) {
                    InstallReferrerResponse.OK -> {
                        val referrerUrl: String
                        // Any throwable from reading the referrer or from applying it is logged,
                        // and finally closes the connection whether or not the call succeeded.
                        try {
                            // Only get the referrerUrl if response code is OK.
                            referrerUrl = referrerClient.installReferrer.installReferrer
                            // Passes the raw referrer string together with
                            // appMetadataRepository.label.
                            referralRepository.applyInstallReferrer(referrerUrl, appMetadataRepository.label)
                        } catch (e: Throwable) {
                            Timber.e(e)
                        } finally {
                            referrerClient.endConnection()
                        }
                    }
                    // API not available on the current Play Store app.
                    InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        // FEATURE_NOT_SUPPORTED marks the referral as confirmed.
                        connectionRejected()
                        referrerClient.endConnection()
                    }
                    else -> referrerClient.endConnection()
                }
            }

            private fun connectionRejected() {
                userRepository.setReferralConfirmed(true)
            }
        })
    }

    private fun registerLocationLifecycleObserver() {
        // Observes the process lifecycle rather than a single activity, so locationManager's
        // observer gets app-wide foreground and background events.
        ProcessLifecycleOwner.get().lifecycle.addObserver(locationManager.lifecycleObserver)
    }

    /**
     * Worked case: if the stored locale is zh, both the default locale and the configuration
     * become zh. If it is null on API 24 or above, the whole system list is copied, so a list of
     * [fr, en] gives fr as the default. Below API 24, only the first system locale is used.
     */
    private fun applyLocale(mainApplication: Context) {
        val selectedLocale = prefsDataStore.loadLocale()
        // Resources.getSystem() gives the device configuration, not this app's, so the fallback
        // ignores any earlier override made here.
        val systemLocales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        if (selectedLocale != null) {
            Locale.setDefault(selectedLocale);
            mainApplication.resources.configuration.setLocale(selectedLocale);
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                // On API 24 and above, unwrap returns the platform LocaleList, which is why the
                // cast is needed.
                mainApplication.resources.configuration.setLocales(systemLocales.unwrap() as LocaleList)
                Locale.setDefault(mainApplication.resources.configuration.locales.get(0));
            } else {
                mainApplication.resources.configuration.setLocale(systemLocales[0]);
                Locale.setDefault(mainApplication.resources.configuration.locale);
            }
        }
        // The setLocale calls above only change the Configuration object. This call makes the
        // resources use it.
        mainApplication.resources.updateConfiguration(
            mainApplication.resources.configuration,
            mainApplication.resources.displayMetrics
        )
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return dispatchingFragmentInjector
    }

    override fun serviceInjector(): AndroidInjector<Service> {
        return dispatchingServiceInjector
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return dispatchingAndroidInjector
    }

    private fun initAnalytics() {
        // Reads the shared CompositeAnalyticsTracker. The Facebook tracker is added at once, while
        // Firebase and Mixpanel are added later in trackUserDetails.
        val compositeAnalyticsTracker = CompositeAnalyticsTracker
        compositeAnalyticsTracker.addTracker(FacebookAnalyticsTracker(this))

        // trackUserDetails runs for each emission of user details, and each call adds trackers
        // built from that emission's remoteId.
        userRepository.observeUserDetails()
                .subscribe(
                        { trackUserDetails(it) },
                        { logAnalyticsError(it) })

        // The environment is sent as a user property, as the string form of
        // AppSettings.getEnvironment().
        compositeAnalyticsTracker.setUserProperty("environment", AppSettings.getEnvironment().toString());
    }

    /**
     * Unlike observeUserDetails, this path does not filter, so remoteId may be null when it
     * reaches the tracker constructors.
     */
    private fun trackUserDetails(userDetails: UserDetails) {
        val compositeAnalyticsTracker = CompositeAnalyticsTracker
        compositeAnalyticsTracker.addTracker(
                FirebaseAnalyticsTracker(this, userDetails.remoteId))
        compositeAnalyticsTracker.addTracker(
                MixpanelAnalyticsTracker(this, AppSettings.getAppSecret(), userDetails.remoteId))
    }

    private fun logAnalyticsError(it: Throwable?) {
        Timber.e(it)
    }

    private fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // An activity's resources are separate from the application's, so each new
                // activity gets the locale applied to it directly.
                applyLocale(activity)
            }
        })
    }
}
