/*
 * Holds a location's latitude and longitude as they arrive in either of two JSON shapes. It
 * exposes one merged value for each, plus a test for the default location.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefMapCoordinates
import co.renmevex.android.app.dto.utils.ObjectUtils

import com.google.gson.annotations.SerializedName

data class MapCoordinates(
        @SerializedName("Lat")
        var pro_lat: Double? = null,
        @SerializedName("Lon")
        var pro_lon: Double? = null,
        @SerializedName("lat")
        var user_lat: Double? = null,
        @SerializedName("lon")
        var user_lon: Double? = null,
        @SerializedName("lng")
        var user_lng: Double? = null
) {

    /**
     * Data-class equality compares all five fields. Any instance whose values equal the default's
     * therefore counts as unknown, not only the default object itself.
     */
    val isUnknown: Boolean
        get() = this == DefMapCoordinates.get()

    fun getLatitude() = ObjectUtils.firstNonNull(user_lat, pro_lat)

    /**
     * Longitude is tried in the order user_lon, user_lng, pro_lon, because the lowercase shape may
     * name it either "lon" or "lng".
     */
    fun getLongitude() = ObjectUtils.firstNonNull(user_lon, user_lng, pro_lon)

    companion object {
        // Falls back to the default coordinates when none are given
        fun check(c: MapCoordinates?): MapCoordinates {
            return ObjectUtils.firstNonNull(c, DefMapCoordinates.get())!!
        }
    }
}
