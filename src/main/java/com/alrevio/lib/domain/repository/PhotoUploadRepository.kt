/*
 * Photo upload contract: uploadPhotos takes a PhotoUploadInfo of the kind observeUploadInfo emits,
 * plus the session holder and a list of file strings.
 */
package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.PhotoUploadInfo
import com.alrevio.lib.domain.model.PhotosHolder

import io.reactivex.Completable
import io.reactivex.Single

interface PhotoUploadRepository {
    fun observeUploadInfo(): Single<PhotoUploadInfo>

    fun uploadPhotos(config: PhotoUploadInfo, session: PhotosHolder, files: List<String>): Completable
}
