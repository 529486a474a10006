/*
 * Context, View and Activity helpers for visibility, theme colors and launching outside apps. Each
 * launcher handles a missing target in its own way. openUrl and sendEmail show a toast, openMap
 * drops any failure silently, and dial logs a state error to Crashlytics. ViewVisibility exposes
 * some of these extensions as plain functions that take the view or activity as an argument.
 */
package com.bralevik.alrevio.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.getThemeColor(attr: Int): Int {
    val typedValue = this.resolveThemeAttr(attr)
    val reference = typedValue.resourceId
    // Prefers the referenced resource id; when resourceId is 0 the raw typedValue.data is the
    // color itself and is returned as is.
    return if (reference == 0) typedValue.data else ContextCompat.getColor(this, reference)
}

fun Context.resolveThemeAttr(attr: Int): TypedValue {
    val theme = this.theme
    val typedValue = TypedValue()
    // resolveRefs is true so references are followed; if the attribute is not in the theme,
    // typedValue keeps data 0 and resourceId 0, and getThemeColor then returns 0.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue
}

fun Context.openUrl(url: String) {
    val fullUrl = url.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: "https://$url"

    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)))
    } catch (anf: ActivityNotFoundException) {
        Toast.makeText(this, "Whoops! Invalid URL", Toast.LENGTH_SHORT).show()
    }
}

fun Context.openMap(address: String) {
    // Any failure, including no app to open the link, is swallowed, and the user sees nothing.
    runCatching {
        // Uri.encode escapes spaces and reserved characters, so the whole address becomes one
        // query value.
        val uri = Uri.parse("https://www.google.com/maps/search/?api=1&query=${Uri.encode(address)}")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}

/**
 * A null phone does nothing. Without a dialer the user gets a toast, and an IllegalStateException
 * is logged together with the number.
 */
fun Activity.dial(phone: String?) {
    try {
        phone?.run {
            val intent = Intent(Intent.ACTION_DIAL).also {
                it.data =
                    Uri.parse("tel:$this")
            }
            if (intent.resolveActivity(this@dial.packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(this@dial, "Sorry, there is no dialer on this device", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: IllegalStateException) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("Failed to create 'dial' intent with data: $phone")
        crashlytics.recordException(e)
    }
}

fun Fragment.dialFromFragment(phone: String?) {
    // Does nothing while the fragment has no activity.
    activity?.dial(phone)
}

/**
 * Checks for a mailto handler before starting, so a device without a mail app shows a toast
 * instead of throwing.
 */
fun Context.sendEmail(recipient: String) {
    val intent = Intent(
        Intent.ACTION_SENDTO,
        Uri.fromParts("mailto", recipient, null)
    )
    if (intent.resolveActivity(packageManager) == null)
        Toast.makeText(this, "No email clients found", Toast.LENGTH_SHORT).show()
    else
        startActivity(intent)
}

/**
 * Non-extension wrappers over the helpers above; visible and makeVisible both call view.visible().
 */
object ViewVisibility {

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun visible(view: View) = view.visible()

    fun gone(view: View) = view.gone()

    fun makeVisible(view: View) = view.visible()

    fun callPhoneNumber(activity: Activity, phone: String?) = activity.dial(phone)
}
