/*
 * Builds a SimpleDateFormat whose pattern is the platform's best arrangement of a skeleton
 * template for the current locale, or for English when the current language is not supported.
 * Symbols such as month names come from the locale tag in a string resource, not from the locale
 * used to pick the pattern.
 */
package com.bralevik.alrevio.util

import android.os.Build
import android.text.format.DateFormat
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import java.text.SimpleDateFormat
import java.util.Locale

fun createDateFormat(template: String): SimpleDateFormat = createLocalizedFormat(template)

private fun createLocalizedFormat(template: String): SimpleDateFormat {
    val localeResources = AlreVioApplication.instance.resources
    val configuration = localeResources.configuration
    // Android N introduced the locale list, and older versions only have the single locale field.
    val currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        configuration.locales[0]
    else configuration.locale

    var currentSupportedLocale: Locale? = null
    if (AlreVioApplication.supportedLanguages.contains(currentLocale.language)) {
        currentSupportedLocale = currentLocale
    }

    val locale = currentSupportedLocale ?: Locale.ENGLISH
    // Treats the template as a skeleton, so the locale may reorder its fields and add its own
    // separators.
    val bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, template)
    return SimpleDateFormat(bestDateTimePattern,
            Locale(AlreVioApplication.instance.getString(R.string.locale_language_tag)))
}
