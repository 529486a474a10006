/*
 * Static setters used for Dagger member injection that fill the application object's dependency
 * fields once it exists: the Android injectors for activities, fragments and services, plus
 * repositories, a location manager and a config store. Each method writes one argument into one
 * field and returns. There is no null check and no link between calls, so they can run in any
 * order, and a null argument simply leaves that field null.
 */
package com.bralevik.alrevio;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;

import com.alrevio.lib.data.manager.LocationManager;
import com.alrevio.lib.domain.repository.ClockSource;
import com.alrevio.lib.domain.repository.IncidentCache;
import com.alrevio.lib.domain.repository.Labeled;
import com.alrevio.lib.domain.repository.MessageRepository;
import com.alrevio.lib.domain.repository.SessionManager;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.android.DispatchingAndroidInjector;

/**
 * Holds no state of its own; the target fields must be visible from this package for these
 * assignments to compile.
 */
public final class ApplicationMembersInjector {
  public static void injectAppDependency(AlreVioApplication instance,
      Labeled appMetadataRepository) {
    instance.appMetadataRepository = appMetadataRepository;
  }

  public static void injectSessionStore(AlreVioApplication instance,
      SessionManager customerSupportRepository) {
    instance.customerSupportRepository = customerSupportRepository;
  }

  public static void injectActivityInjector(AlreVioApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingAndroidInjector = dispatchingActivityInjector;
  }

  public static void injectFragmentInjector(AlreVioApplication instance,
      DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
    instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
  }

  public static void injectServiceInjector(AlreVioApplication instance,
      DispatchingAndroidInjector<Service> dispatchingServiceInjector) {
    instance.dispatchingServiceInjector = dispatchingServiceInjector;
  }

  /**
   * Stores the IncidentCache argument in incidentTypeCacheRepository; here and below, find the
   * field from the parameter type rather than from the method name.
   */
  public static void injectConnectivityMonitor(AlreVioApplication instance,
      IncidentCache incidentTypeCacheRepository) {
    instance.incidentTypeCacheRepository = incidentTypeCacheRepository;
  }

  public static void injectLocationManager(AlreVioApplication instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectUserRepository(AlreVioApplication instance,
      ClockSource notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  /**
   * ConfigStore is written fully qualified because its package is not among this file's imports.
   */
  public static void injectPermissionHelper(AlreVioApplication instance,
      app.di.factory.ConfigStore prefsDataStore) {
    instance.prefsDataStore = prefsDataStore;
  }

  public static void injectReportRepository(AlreVioApplication instance,
      MessageRepository referralRepository) {
    instance.referralRepository = referralRepository;
  }

  public static void injectSnapSendManager(AlreVioApplication instance,
      UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
