/*
 * Provides the network country's display name, built from the telephony ISO code and read once at
 * construction.
 */
package com.bralevik.alrevio.util

import android.content.Context
import com.alrevio.lib.domain.repository.Identifiable
import java.util.Locale
import org.jetbrains.anko.telephonyManager

class NetworkCountryProvider(context: Context) : Identifiable {

    /**
     * displayCountry uses the default display locale, and an empty ISO code gives an empty name.
     */
    private val identifier: String = Locale("en", context.telephonyManager.networkCountryIso).displayCountry

    override fun getIdentifier(): String = identifier
}
