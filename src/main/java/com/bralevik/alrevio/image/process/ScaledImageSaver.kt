/*
 * Replaces an image file with a copy whose longer side is at most 2048 pixels.
 */
package com.bralevik.alrevio.image.process

import app.data.db.PhotoFileManager
import java.io.File
import java.io.IOException

class ScaledImageSaver(
    private val photoManager: PhotoFileManager
) {

    @Throws(IOException::class)
    fun saveScaledImage(imageFile: File): String? {
        val scaledBitmap = loadBitmapFromFile(imageFile)
        if (scaledBitmap != null) {
            photoManager.saveBitmap(scaledBitmap.scaleDown(), imageFile)
            // The path is returned only when decoding succeeded; otherwise the result is null and
            // the file is unchanged.
            return imageFile.absolutePath
        }
        return null
    }
}
