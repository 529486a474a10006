package com.bralevik.alrevio.feature.notification

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Class used to represent serialized data from notification_channels.json
 * Used in [NotificationRepositoryImpl]
 */
@Keep
internal class Group(@SerializedName("groupId") val groupId: String,
					@SerializedName("groupName") val groupName: String,
					@SerializedName("channels") val channels: Array<Channel>)
