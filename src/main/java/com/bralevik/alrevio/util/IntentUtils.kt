package com.bralevik.alrevio.util

import android.app.Activity
import android.os.Bundle

object IntentUtils {

    /**
     * Keeps the extras on the screen's own intent, where its back press reads them to set the
     * result it returns.
     */
    fun sendResult(activity: Activity, extras: Bundle) {
        activity.intent.putExtras(extras)
    }
}
