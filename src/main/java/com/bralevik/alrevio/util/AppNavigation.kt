/*
 * Builds intents and URIs that lead out of the app, such as the notification settings, app details
 * settings, store listing and drawable resource URIs. The settings builders only return an Intent
 * for the caller to start, while openStoreListing starts the activity itself. resourceUri reads
 * resources through the application singleton, so it needs no Context argument.
 */
package com.bralevik.alrevio.util

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.DrawableRes
import com.bralevik.alrevio.AlreVioApplication

@SuppressLint("InlinedApi")
fun notificationSettingsIntent(context: Context): Intent {
    val intent = Intent()

    when {
        // API 26 and up use the public settings action and package extra.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            intent.run {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS

                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            }
        }
        else -> {
            intent.run {
                // Older versions get the action as a string literal, with the package name and uid
                // passed as extras.
                action = "android.settings.APP_NOTIFICATION_SETTINGS"

                putExtra("app_package", context.packageName)
                putExtra("app_uid", context.applicationInfo.uid)
            }
        }
    }

    return intent
}

/**
 * Opens this app's details page in the system settings, where permissions can be changed.
 */
fun appSettingsIntent(context: Context): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

/**
 * Opens the Play Store listing of packageName, or its web page when no store app is installed.
 */
fun openStoreListing(context: Context, packageName: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        // Reached only when no app handles the market scheme; this second start is not caught, so
        // it throws if nothing handles the web URL either.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

fun resourceUri(@DrawableRes id: Int): String {
    val context = AlreVioApplication.instance
    return Uri.parse(
        "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.resources.getResourcePackageName(id)}/${context.resources.getResourceTypeName(
            id
        )}/${context.resources.getResourceEntryName(id)}"
    ).toString()
}

/**
 * Removes edge newlines and tabs, then any edge whitespace: newline, tab, space, hi, space,
 * newline becomes " hi " and then "hi".
 */
fun String.trimLineBreaks(): String =
    trim('\n', '\t').trim()
