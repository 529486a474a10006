package com.bralevik.alrevio.util

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system's location settings.
 */
fun Context.locationSettingsIntent(): Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
