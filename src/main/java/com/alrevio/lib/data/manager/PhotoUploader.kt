package com.alrevio.lib.data.manager

import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.alrevio.lib.domain.model.FailedPhotoUpload
import com.alrevio.lib.domain.model.PhotoUpload
import com.alrevio.lib.domain.model.PhotoUploadInfo
import java.io.File
import com.amazonaws.services.s3.S3ClientOptions
import com.bralevik.alrevio.config.AppSettings
import timber.log.Timber

/**
 * Each instance holds one S3 client built from the temporary session credentials (key id, secret
 * and session token), so one instance serves every upload that uses those credentials.
 */
internal class PhotoUploader(credential: PhotoUploadInfo.Credentials) {

    private val s3Client =
            AmazonS3Client(BasicSessionCredentials(credential.accessKeyId, credential.secretAccessKey, credential.sessionToken)).apply {
                // The S3 host comes from the settings; buckets are addressed in the path.
                setEndpoint(AppSettings.getS3Endpoint())
                setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
            }

    fun uploadPhoto(photo: String, info: PhotoUploadInfo): PhotoUpload {
        return try {
            Timber.d("Uploading photo $photo on ${Thread.currentThread()}")
            val file = File(photo)
            // Creates the bucket on first use so the put below does not fail on a missing bucket.
            // This costs an extra round trip on every call.
            if (!s3Client.doesBucketExist(info.bucket)) {
                s3Client.createBucket(info.bucket)
            }
            // The key uses only the folder and the file name, so "/tmp/a.jpg" in folder "r1"
            // becomes "r1/a.jpg". Two photos with the same name in one folder share a key, and the
            // later put replaces the earlier.
            val key = "${info.folder}/${file.name}"
            s3Client.putObject(info.bucket, key, file)
            Timber.d("Success uploading photo $photo on ${Thread.currentThread()}")
            PhotoUpload(info.bucket, key, photo)
        } catch (e: Throwable) {
            if (e is AmazonServiceException) {
                //The call was transmitted successfully, but Amazon S3 couldn't process it and returned an error response
                Timber.e("Amazon Service Error happened when uploading photo $photo: ${e.message}")
            } else if (e is AmazonClientException) {
                //The call was not transmitted successfully, such as when trying to query Amazon S3 but unable to contact the Amazon S3 server
                Timber.e("Amazon Client Error happened when uploading photo $photo: ${e.message}")
            }
            Timber.d("Failed to upload photo $photo on ${Thread.currentThread()}")
            FailedPhotoUpload
        }
    }
}
