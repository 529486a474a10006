package com.bralevik.alrevio.account.usecase

import android.app.Activity
import android.content.Intent

class EmailIntentHelper {

    /**
     * Opens the device's email app, where the link sent to email is waiting.
     */
    fun openEmailApp(activity: Activity, email: String) {
        activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL))
    }
}
