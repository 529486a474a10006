package com.bralevik.alrevio.feature.notification

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Serializable class used to represent common attributes of a [NotificationChannel].
 * Used in [NotificationRepositoryImpl]
 */
@Keep
internal class Channel(@SerializedName("channelId") val channelId: String,
					  @SerializedName("channelName") val channelName: String,
					  @SerializedName("importance") val importance: Int)
