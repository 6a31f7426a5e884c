/*
 * Gson maps the top-level "result" object of a place details reply onto this holder.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class PlaceDetailsResponse(@SerializedName("result") var result: PlaceDetailsResult? = null)
