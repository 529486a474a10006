/*
 * Writes a location into a photo's EXIF GPS tags through the photo manager. It reads the existing
 * tag map, replaces the latitude and longitude tags and their hemisphere refs, and writes the
 * whole map back.
 */
package com.bralevik.alrevio.image.process

import app.data.db.PhotoFileManager
import com.alrevio.lib.domain.model.Location
import java.io.File
import kotlin.math.abs
import kotlin.math.floor

class GpsExifWriter(private val photoManager: PhotoFileManager) {

    // Formats a coordinate as EXIF degrees, minutes and seconds rationals
    private fun toExifCoordinate(input: Double): String {
        // The sign is dropped here; the hemisphere is carried separately by the Ref tags.
        val z = abs(input)
        val u = floor(z).toInt()
        val y = (z - u) * 60.0
        val v = floor(y).toInt()
        // Seconds are kept to six decimals. For example, 52.5208 gives 52 degrees, 31.248 minutes
        // (so 31), and about 14.88 seconds, written as "52/1,31/1,14880000/1000000".
        val w = ((y - v) * 60.0 * 1000000).toInt()
        return "$u/1,$v/1,$w/1000000"
    }

    fun writeLocation(file: File, location: Location) {
        // Starting from the existing tags keeps every non-GPS tag when the map is written back.
        val exifProperties = photoManager.readExifTags(file).toMutableMap()
        exifProperties["GPSLatitude"] = toExifCoordinate(location.latitude)
        // Zero counts as north, and at 57 as east.
        exifProperties["GPSLatitudeRef"] = if (location.latitude >= 0.0) "N" else "S"
        exifProperties["GPSLongitude"] = toExifCoordinate(location.longitude)
        exifProperties["GPSLongitudeRef"] = if (location.longitude >= 0.0) "E" else "W"
        photoManager.writeExifTags(file, exifProperties)
    }
}
