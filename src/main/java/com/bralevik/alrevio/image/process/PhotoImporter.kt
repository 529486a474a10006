/*
 * Copies a content URI into a local file and then reads any GPS position from the copy's EXIF
 * data. The async entry point wraps the blocking copy in a Single on the computation scheduler.
 * The result reports copy success separately from the location, which may be null.
 */
package com.bralevik.alrevio.image.process

import android.content.ContentResolver
import android.media.ExifInterface
import android.net.Uri
import com.bralevik.alrevio.util.copy
import com.alrevio.lib.domain.model.Location
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

object PhotoImporter {

    data class CopyAndExtractLocationResult(val copiedSuccessfully: Boolean, val photoLocation: Location?) {
        companion object {
            fun failure() = CopyAndExtractLocationResult(false, null)
        }
    }

    fun copyAndExtractLocationAsync(
        contentResolver: ContentResolver,
        input: Uri,
        fileToWriteTo: File
    ): Single<CopyAndExtractLocationResult> {
        // The work starts only on subscription and runs off the caller's thread.
        return Single.fromCallable { copyAndExtractLocation(input, fileToWriteTo, contentResolver) }
            .subscribeOn(Schedulers.computation())
    }

    private fun copyAndExtractLocation(
        input: Uri,
        fileToWriteTo: File,
        contentResolver: ContentResolver
    ): CopyAndExtractLocationResult {
        try {
            // When the URI already points at the target file, the copy is skipped, so a file is
            // never opened for reading and writing at once.
            if (input == Uri.fromFile(fileToWriteTo)) {
                // The input already is the target file -- so we can just work with it as is
            } else {
                val inStream = contentResolver.openInputStream(input)
                inStream.use {
                    FileOutputStream(fileToWriteTo).use { outStream ->
                        copy(inStream!!, outStream)
                    }
                }
            }

            val coords = FloatArray(2)
            // getLatLong fills latitude into index 0 and longitude into index 1, and returns false
            // when the GPS tags are missing.
            if (fileToWriteTo.exists() && readLatLong(fileToWriteTo, coords))
                return CopyAndExtractLocationResult(true, Location(coords[0].toDouble(), coords[1].toDouble()))

            // The copy succeeded but the photo has no readable location.
            return CopyAndExtractLocationResult(true, null)
        } catch (e: FileNotFoundException) {
            Timber.d(e, "file not found")
            return CopyAndExtractLocationResult.failure()
        } catch (e: IOException) {
            Timber.d(e, "I/O error")
            return CopyAndExtractLocationResult.failure()
        }
    }

    private fun readLatLong(
        inString: File,
        coords: FloatArray
    ) = try {
        // An unreadable EXIF header makes this constructor throw, which is logged and treated as
        // no location.
        val e = ExifInterface(inString.path)
        e.getLatLong(coords)
    } catch (e: IOException) {
        Timber.e(e)
        false
    }
}
