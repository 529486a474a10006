/*
 * On API 26 and later, the constructor reads notification channel groups and their channels from
 * the notification_channels.json asset and registers them with the system NotificationManager. As
 * a ClockSource, start and stop schedule and cancel ReportInactivityNotificationWorker.
 * registerToken sends the push token, tagged with the Firebase instance id and device type
 * "Android", to the account API on an IO thread.
 */
package com.bralevik.alrevio.feature.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.bralevik.alrevio.service.worker.ReportInactivityNotificationWorker
import com.alrevio.lib.data.api.ApiCaller
import com.alrevio.lib.data.api.account.AccountApi
import com.alrevio.lib.data.api.account.model.ApiRegisterTokenRequest
import com.alrevio.lib.domain.repository.ClockSource
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.IOException
import java.io.InputStreamReader

class NotificationRepositoryImpl(private val context: Context,
								 gson: Gson,
								 private val accountApi: AccountApi): ClockSource {

	init {

		// Channel and group APIs exist only from Android O, so earlier versions skip this setup
		// entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			try {
				val reader = InputStreamReader(context.assets.open("notification_channels.json"))
				val groups = reader.use { gson.fromJson(it, Array<Group>::class.java) }

				groups.forEach { group ->
					val notificationChannelGroup= NotificationChannelGroup(group.groupId, group.groupName)
					(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannelGroup(notificationChannelGroup)

					// Each channel is tied to its parent group by the group id, so the group must
					// be created first; re-creating an existing channel id does not duplicate it.
					group.channels.forEach {
						val notificationChannel = NotificationChannel(it.channelId, it.channelName, it.importance)
						notificationChannel.group = notificationChannelGroup.id
						(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
					}
				}
			} catch (e: IOException) {
				e.printStackTrace()
			}
		}
	}

	override fun start() {
		ReportInactivityNotificationWorker.Companion.schedule(context)
	}

	@SuppressLint("CheckResult")
	override fun registerToken(token: String) {
		val deviceId: String = FirebaseInstanceId.getInstance().id

		val request = ApiRegisterTokenRequest(
			deviceType = "Android",
			deviceId = deviceId,
			pushToken = token
		)

		// The request runs on Schedulers.io and the returned disposable is discarded, hence the
		// CheckResult suppression; a success result is ignored and any error is logged through
		// Timber.
		Observable.fromCallable {
			sendRegisterToken(request)
		}
			.subscribeOn(Schedulers.io())
			.subscribe(
				{onRegisterSuccess(it)},
				this::logRegisterError
			)
	}

	private fun sendRegisterToken(request: ApiRegisterTokenRequest) = ApiCaller.execute(accountApi.registerDevice(request))

	private fun onRegisterSuccess(it: Any?) {
		// Nothing to do once the device is registered
	}

	private fun logRegisterError(t: Throwable) {
		Timber.e(t)
	}

	override fun stop() {
		ReportInactivityNotificationWorker.Companion.cancel(context)
	}
}
