// Stand-in for Anko (org.jetbrains.anko:anko-commons, not served): the system-service accessors the app calls.
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.Context
import android.view.inputmethod.InputMethodManager

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
