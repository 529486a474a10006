package com.alrevio.lib.data.manager

import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.alrevio.lib.domain.model.FailedPhotoUpload
import com.alrevio.lib.domain.model.PhotoUpload
import com.alrevio.lib.domain.model.PhotoUploadInfo
import java.io.File
import l.a.a as Timber

/**
 * Each instance holds one S3 client built from the temporary session credentials (key id, secret
 * and session token), so one instance serves every upload that uses those credentials.
 */
internal class PhotoUploader(credential: PhotoUploadInfo.Credentials) {

    private val s3Client =
            AmazonS3Client(BasicSessionCredentials(credential.accessKeyId, credential.secretAccessKey, credential.sessionToken))

    fun uploadPhoto(photo: String, info: PhotoUploadInfo): PhotoUpload {
        return try {
            Timber.a_4.a("Uploading photo $photo on ${Thread.currentThread()}")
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
            Timber.a_4.a("Success uploading photo $photo on ${Thread.currentThread()}")
            PhotoUpload(info.bucket, key, photo)
        } catch (e: Throwable) {
            if (e is AmazonServiceException) {
                //The call was transmitted successfully, but Amazon S3 couldn't process it and returned an error response
                Timber.a_4.b("Amazon Service Error happened when uploading photo $photo: ${e.message}")
            } else if (e is AmazonClientException) {
                //The call was not transmitted successfully, such as when trying to query Amazon S3 but unable to contact the Amazon S3 server
                Timber.a_4.b("Amazon Client Error happened when uploading photo $photo: ${e.message}")
            }
            Timber.a_4.a("Failed to upload photo $photo on ${Thread.currentThread()}")
            FailedPhotoUpload
        }
    }
}
