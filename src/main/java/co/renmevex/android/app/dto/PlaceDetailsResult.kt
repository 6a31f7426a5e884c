/*
 * Gson reads only the "geometry" object of a place details result here.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class PlaceDetailsResult(@SerializedName("geometry") var geometry: Geometry? = null)
