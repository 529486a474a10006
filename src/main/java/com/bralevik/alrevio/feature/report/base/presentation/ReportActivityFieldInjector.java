/*
 * Writes three ReportActivity fields directly: a ViewModelProvider.Factory into factory, a
 * UserPreferences into userRepository, and an IncidentDetailsViewModelFactory into
 * viewModelFactory.
 */
package com.bralevik.alrevio.feature.report.base.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModelFactory;
import com.alrevio.lib.domain.repository.UserPreferences;

public final class ReportActivityFieldInjector {
  public static void setViewModelFactory(ReportActivity instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void setRepository(ReportActivity instance, UserPreferences repository) {
    instance.userRepository = repository;
  }

  /**
   * The parameter is named incidentTypes, but its value goes into the activity's viewModelFactory
   * field, not into factory, which setViewModelFactory fills.
   */
  public static void setIncidentTypes(ReportActivity instance,
      IncidentDetailsViewModelFactory incidentTypes) {
    instance.viewModelFactory = incidentTypes;
  }
}
