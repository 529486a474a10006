/*
 * Handles Firebase Cloud Messaging data messages: each message logs a "received" analytics event
 * and, unless flagged silent, becomes a posted notification whose tap opens the message's deep
 * link. Injection runs in onCreate before super, so the injected fields are set before any
 * callback uses them. New tokens go to ClockSource.registerToken only while UserPreferences
 * reports a refresh token.
 */
package com.bralevik.alrevio.feature.notification.service

import android.app.NotificationManager.IMPORTANCE_NONE
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.alrevio.lib.domain.repository.ClockSource
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import org.jetbrains.anko.notificationManager
import timber.log.Timber
import javax.inject.Inject

class NotificationMessagingService : FirebaseMessagingService() {

	@Inject
	lateinit var notificationRepository: ClockSource

	@Inject
	lateinit var userRepository: UserPreferences

	/**
	 * Below O only the app-wide switch counts. From O on, a blank id returns false; otherwise a
	 * channel must match the id case-insensitively, its importance must not be NONE, and its group
	 * must not be blocked (checked only from P), with app notifications enabled as well.
	 */
	private fun isChannelActive(channelId: String): Boolean {
		val notificationManagerCompat = NotificationManagerCompat.from(this)
		return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			notificationManagerCompat.areNotificationsEnabled()
		}
		else{
			if (channelId.isBlank()) return false

			val channel = notificationManagerCompat.notificationChannels.any {
				it.id?.equals(channelId, ignoreCase = true) ?: false
						&& it.importance != IMPORTANCE_NONE
						&& notificationManagerCompat.notificationChannelGroups.none { group ->
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && group.id == it.group && group.isBlocked
				}
			}

			channel && notificationManagerCompat.areNotificationsEnabled()
		}
	}

	override fun onCreate() {
		AndroidInjection.inject(this)
		super.onCreate()
	}

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		super.onMessageReceived(remoteMessage)

		val title = remoteMessage.data["title"]
		val message = remoteMessage.data["body"]

		val inAppLink = remoteMessage.data["inAppLink"]?.takeIf { it.isNotBlank() } ?: "alrevio://home"
		val channel = remoteMessage.data["channel"] ?: ""
		// Only the exact strings "true" and "false" parse, so a missing value, "True" or "1" all
		// leave the message silent.
		val isSilent = remoteMessage.data["isSilent"]?.toBooleanStrictOrNull() ?: true
		val notificationType = remoteMessage.data["type"]

		var bitmap: Bitmap? = null
		// Glide's get() blocks this thread until the bitmap arrives; any failure is logged and the
		// notification is built without a large icon.
		try {
			bitmap = remoteMessage.data["imageUrl"]
				?.let {imgUrl -> Glide.with(applicationContext).asBitmap().load(imgUrl).submit().get() }
		} catch (t: Throwable) {
			Timber.e(t)
		}

		with(CompositeAnalyticsTracker.instance) {
			trackEventById(R.string.event_mobile_push_notif_received, (getString(R.string.message_title) to title.orEmpty()), getString(R.string.notification_type) to notificationType.orEmpty())
		}

		if (!isSilent) {
			// This one id serves as both the pending intent request code and the notification id.
			val id: Int = ClockSource.uptimeMillis()

			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(inAppLink))
			intent.putExtra("push notification type", notificationType)
			intent.putExtra("push notification title", title)
			val pendingIntent = PendingIntent.getActivity(baseContext, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
			val notification =  NotificationCompat.Builder(baseContext, channel)
				.setContentTitle(title)
				.setContentText(message)
				.setLargeIcon(bitmap)
				.setStyle(NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setColor(ContextCompat.getColor(baseContext, R.color.notification_badge))
				.setColorized(true)
				.setSmallIcon(R.drawable.ic_notification)
				.setSound(null)
				.setShowWhen(true)
				.setContentIntent(pendingIntent)
				.build()

			// The tag and id together identify the notification, so a null title or body appears
			// in the tag as the text "null".
			val tag = "$title $message"
			baseContext.notificationManager.notify(tag, id, notification)

			// The opened event is recorded right after posting, and only when the message's
			// channel can currently show notifications.
			if (isChannelActive(channel)) {
				with(CompositeAnalyticsTracker.instance) {
					trackEventById(R.string.event_mobile_push_notif_opened, getString(R.string.message_title) to title.orEmpty(), getString(R.string.notification_type) to notificationType.orEmpty())
				}
			}
		}
	}

	override fun onNewToken(token: String) {
		// When hasRefreshToken() is false the new token is not registered or kept here.
		if (userRepository.hasRefreshToken()) {
			notificationRepository.registerToken(token)
		}
	}

	companion object

}
