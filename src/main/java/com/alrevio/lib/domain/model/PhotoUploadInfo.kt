/*
 * Describes a photo upload target as a bucket, a folder and temporary credentials;
 * Credentials.isExpired compares the expiration timestamp string against the current clock.
 */
package com.alrevio.lib.domain.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

data class PhotoUploadInfo(
    val bucket: String,
    val folder: String,
    val credentials: Credentials
) {
    data class Credentials(
        val accessKeyId: String,
        val secretAccessKey: String,
        val sessionToken: String,
        val expiration: String
    ) {
        // Counts the credentials as expired 15 seconds early; an unparsable date counts as expired.
        fun isExpired() =
            try {
                val tolerance = 15000
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                // The pattern reads 'Z' as plain text, so without this the time would be parsed in
                // the device's zone.
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                // With expiration 12:00:00.000Z and the clock at 11:59:50, now plus 15 seconds is
                // 12:00:05, so this returns true.
                Date(System.currentTimeMillis() + tolerance).after(formatter.parse(expiration))
            } catch (e: ParseException) {
                Timber.d("Error when parsing expiration date from upload photo credentials")
                true
            }
    }
}
