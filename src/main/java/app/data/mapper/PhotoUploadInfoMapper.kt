/*
 * Copies an API photo-upload description field by field into PhotoUploadInfo: bucket, folder and
 * the temporary credentials with their expiration.
 */
package app.data.mapper

import com.alrevio.lib.data.api.report.model.ApiPhotoUploadInfo
import com.alrevio.lib.domain.model.PhotoUploadInfo

object PhotoUploadInfoMapper {

    fun mapPhotoUploadInfo(info: ApiPhotoUploadInfo) = PhotoUploadInfo(
        info.bucket,
        info.folder,
        PhotoUploadInfo.Credentials(
            info.credentials.accessKeyId,
            info.credentials.secretAccessKey,
            info.credentials.sessionToken,
            info.credentials.expiration
        )
    )

}
