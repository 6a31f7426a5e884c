/*
 * Wraps the map coordinates read from a JSON location key.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class Geometry(
        @SerializedName("location")
        var mapCoordinates: MapCoordinates? = null)
