// Plain stand-in for Anko (org.jetbrains.anko:anko-commons, not served): the notification-service accessor the app calls.
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.Context

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
