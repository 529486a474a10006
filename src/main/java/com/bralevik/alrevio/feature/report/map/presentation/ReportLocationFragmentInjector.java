/*
 * Assigns two collaborators onto a ReportLocationFragment's fields: a NetworkCountryProvider into
 * deviceInfoProvider and a LocationRepository into locationRepo. Each method writes one field and
 * touches nothing else, so they are independent of each other.
 */
package com.bralevik.alrevio.feature.report.map.presentation;

import com.bralevik.alrevio.util.NetworkCountryProvider;

import com.alrevio.lib.domain.repository.LocationRepository;

@SuppressWarnings("unused")
public final class ReportLocationFragmentInjector {

    public static void injectMapPresenter(ReportLocationFragment reportLocationFragment, NetworkCountryProvider deviceInfoProvider) {
        reportLocationFragment.deviceInfoProvider = deviceInfoProvider;
    }

    public static void injectLocationTracker(ReportLocationFragment reportLocationFragment, LocationRepository repository) {
        reportLocationFragment.locationRepo = repository;
    }
}
