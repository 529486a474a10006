/*
 * Re-encodes a photo file in place from its decoded bitmap at the given quality.
 */
package com.bralevik.alrevio.image.process

import app.data.db.PhotoFileManager
import java.io.File

class PhotoWriter(
    private val photoManager: PhotoFileManager
) {

    fun saveScaledPhoto(file: File, imageQuality: Float) {
        val scaledBitmap = loadBitmapFromFile(file)
        // If decoding fails, nothing is written and the file is left untouched.
        if (scaledBitmap != null) {
            photoManager.saveBitmap(scaledBitmap, file, imageQuality)
        }
    }
}
