/*
 * Loads a full-size bitmap from a file path after checking that the file exists, is readable and
 * is not empty. If any check or the decode fails, it returns null and records an exception in
 * Crashlytics.
 */
package com.bralevik.alrevio.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

object BitmapLoader {

    fun loadBitmap(srcPath: String): Bitmap? {
        var bitmap: Bitmap? = null
        val file = File(srcPath)
        val crashlytics = FirebaseCrashlytics.getInstance()

        // Each failed check records its own message and returns early with the bitmap still null.
        crashlytics.apply {
            if (!file.exists()) {
                recordException(Exception("File does not exist: $srcPath"))
                return bitmap
            } else if (!file.canRead()) {
                recordException(Exception("File doesn't have read permission: $srcPath"))
                return bitmap
            } else if (file.length() == 0L) {
                recordException(Exception("Zero byte file: $srcPath"))
                return bitmap
            }
        }

        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this pass only fills in the image dimensions without
        // allocating pixels, and it returns null.
        BitmapFactory.decodeFile(srcPath, bitmapOptions)

        // ARGB_8888 uses four bytes per pixel and no downsampling is set. For example, a 4000×3000
        // image takes 48,000,000 bytes.
        bitmapOptions.inPreferQualityOverSpeed = true
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        bitmapOptions.inDither = true

        bitmapOptions.inJustDecodeBounds = false
        bitmap = BitmapFactory.decodeFile(srcPath, bitmapOptions)

        // decodeFile returns null for data it cannot decode instead of throwing.
        if (bitmap == null) {
            crashlytics.recordException(Exception("Could not decode bitmap: $srcPath"))
        }

        return bitmap
    }
}
