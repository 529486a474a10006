/*
 * Field-injection helpers for IncidentTypeAdapter: one writes a ConfigStore into its eventBus
 * field, the other a UserPreferences into userRepository. Each touches one field only, so the two
 * may be called in either order.
 */
package com.bralevik.alrevio.feature.report.map.presentation;

import com.alrevio.lib.domain.repository.UserPreferences;

import app.di.factory.ConfigStore;

@SuppressWarnings("unused")
public final class MapPresenterInjector {

    public static void injectLocationSource(IncidentTypeAdapter incidentTypeAdapter, ConfigStore eventBus) {
        incidentTypeAdapter.eventBus = eventBus;
    }

    public static void injectMapRepository(IncidentTypeAdapter incidentTypeAdapter, UserPreferences userRepository) {
        incidentTypeAdapter.userRepository = userRepository;
    }
}
