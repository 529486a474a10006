/*
 * Decodes an image file into a bitmap and caps its longer side at 2048 pixels. The loader's
 * failures become a logged null, and the scaling extension keeps the aspect ratio.
 */
package com.bralevik.alrevio.image.process

import android.graphics.Bitmap
import com.bralevik.alrevio.util.BitmapLoader
import java.io.File
import timber.log.Timber

fun loadBitmapFromFile(imageFile: File): Bitmap? {
    val scaledBitmap = BitmapLoader.loadBitmap(imageFile.path)
    if (scaledBitmap == null) {
        Timber.e("Failed to scale and rotate image from file - ${imageFile.absolutePath}")
    }
    return scaledBitmap
}

fun Bitmap.scaleDown(): Bitmap {
    // Height over width: for 4000×3000 this is 0.75, giving a 2048×1536 result; for 3000×4000 it
    // is about 1.333, giving 1536×2048.
    val aspectRatio = height.toFloat() / width.toFloat()
    return when {
        // Scale the bitmap down if either side reaches 2048 pixels
        height >= 2048 || width >= 2048 -> {
            // Square or landscape images pin the width to 2048; portrait images pin the height
            // instead.
            return if (width >= height) {
                Bitmap.createScaledBitmap(this, 2048, (2048 * aspectRatio).toInt(), true)
            } else {
                Bitmap.createScaledBitmap(this, (2048 / aspectRatio).toInt(), 2048, true)
            }
        }
        else -> this
    }
}
