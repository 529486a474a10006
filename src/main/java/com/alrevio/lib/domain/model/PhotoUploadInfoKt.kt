/*
 * Defines a PhotoUploadInfo with every string empty, reachable from Java through the
 * PhotoUploadInfoKt class.
 */
@file:JvmName("PhotoUploadInfoKt")

package com.alrevio.lib.domain.model

val EmptyPhotoUploadInfo = PhotoUploadInfo(
    "",
    "",
    PhotoUploadInfo.Credentials("", "", "", "")
)
