/*
 * Holds six nullable subscription flags, email and notification for each of report updates,
 * research and news; @Parcelize lets the whole set be passed in a Bundle or Intent.
 */
package com.alrevio.lib.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationPreferences(
    var isReportUpdateEmailSubscribed: Boolean? = null,
    var isReportUpdateNotificationSubscribed: Boolean? = null,
    var isResearchEmailSubscribed: Boolean? = null,
    var isResearchNotificationSubscribed: Boolean? = null,
    var isNewsEmailSubscribed: Boolean? = null,
    var isNewsNotificationSubscribed: Boolean? = null
) : Parcelable
