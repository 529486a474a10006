/*
 * Builds one notification for a report and posts it with the tag "Report Rating" and the report id
 * as its id. A second call for the same report therefore replaces the earlier notification instead
 * of adding another. Tapping it opens the report's link.
 */
package com.bralevik.alrevio.feature.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bralevik.alrevio.R

/**
 * Reminds the user to rate a report; tapping it opens the report's summary.
 */
class ReportRatingNotification(
    private val context: Context,
    private val reportId: Long,
    private val incidentName: String,
    private val authorityName: String
) {

    fun show() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("alrevio://report/$reportId"))
        // The request code is the id cut to Int, which keeps its low 32 bits. FLAG_UPDATE_CURRENT
        // refreshes a matching pending intent and FLAG_IMMUTABLE keeps its receiver from changing
        // it.
        val pendingIntent = PendingIntent.getActivity(context, reportId.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val contentText = context.getString(R.string.report_rating_notification_content, incidentName, authorityName)
        // On Android 8 and later this channel id must already exist, or the notification is not
        // shown.
        val notification = NotificationCompat.Builder(context, "report_activity_updates_channel")
            .setContentTitle(context.getString(R.string.report_rating_notification_title))
            .setContentText(contentText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.notification_badge))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(pendingIntent)
            .build()

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify("Report Rating", reportId.toInt(), notification)
    }
}
