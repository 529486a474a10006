/*
 * Sets the LocationRepository field of a CountryPickerDialog by direct assignment, storing the
 * passed value without any check.
 */
package com.bralevik.alrevio.feature.profile.presentation;

import com.alrevio.lib.domain.repository.LocationRepository;

public final class CountrySelectionFieldInjector {
  public static void setLocationRepository(CountryPickerDialog instance,
      LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }
}
