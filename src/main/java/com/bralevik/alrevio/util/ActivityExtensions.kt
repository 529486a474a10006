/*
 * Helpers to restart the current activity with new extras, and to open the in-app web view with a
 * title and URL.
 */
package com.bralevik.alrevio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralevik.alrevio.framework.WebViewActivity

fun Activity.restartActivity(extra: Bundle) {
    finish()
    startActivity(Intent(this, javaClass).putExtras(extra))
    // Zero animations make the restart look like an in-place refresh.
    overridePendingTransition(0, 0)
}

fun Context.openWebView(title: String, url: String) {
    startActivity(WebViewActivity.createIntent(this, title, url))
}
