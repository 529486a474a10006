package app.maps.util

import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs

object LatLngUtil {

    // True when both coordinates are exactly 0
    @JvmStatic
    fun isZeroCoordinate(lat: Double, lng: Double): Boolean = lat == 0.0 && lng == 0.0

    // True when the location is missing or at 0,0
    @JvmStatic
    fun isNullOrZero(location: LatLng?): Boolean = location == null || isZeroCoordinate(location.latitude, location.longitude)

    // True when both positions are valid and differ by at most 1e-6 degrees in each coordinate
    @JvmStatic
    fun isNearlyEqual(lat1: LatLng?, lat2: LatLng?): Boolean = when {
        // Missing or 0,0 positions never count as equal, not even to each other.
        lat1 == null || isNullOrZero(lat1) || lat2 == null || isNullOrZero(lat2) -> false
        else -> {
            // The bound is inclusive, so a difference of exactly 0.000001 degrees still matches.
            val latAccuracy = abs(lat2.latitude - lat1.latitude) <= 0.000001
            val lngAccuracy = abs(lat2.longitude - lat1.longitude) <= 0.000001
            latAccuracy && lngAccuracy
        }
    }
}
