package com.bralevik.alrevio.feature.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bralevik.alrevio.R

class InactivityNotifier(private val context: Context) {

	fun showInactivityNotification() {
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse("alrevio://report/new"))
		// Request code 1000 with FLAG_UPDATE_CURRENT means repeated calls reuse and refresh one
		// pending intent rather than creating new ones.
		val pendingIntent = PendingIntent.getActivity(context, 1000, intent,
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

		val contentText = context.getString(R.string.report_inactivity_content)
		// Posting under the tag "Report Inactivity" with id 1000 makes each call replace the
		// earlier notification instead of adding another.
		val notification = NotificationCompat.Builder(context, "report_activity_updates_channel")
			.setContentTitle(context.getString(R.string.new_report_notification_label))
			.setContentText(contentText)
			.setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
			.setAutoCancel(true)
			.setColor(ContextCompat.getColor(context, R.color.notification_badge))
			.setColorized(true)
			.setSmallIcon(R.drawable.ic_notification)
			.setSound(null)
			.setShowWhen(true)
			.setContentIntent(pendingIntent)
			.build()

		(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify("Report Inactivity", 1000, notification)
	}

}
