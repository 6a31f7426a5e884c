/*
 * Carries one search suggestion entry as Gson maps it. The JSON keys label, value, type, location,
 * description and image fill fields with different names, and absent keys keep the defaults.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class SearchData(
    @SerializedName ("label")
    var title: String? = null,

    @SerializedName ("value")
    var id: String? = null,

    @SerializedName ("type")
    var placeType: Int = 0,

    @SerializedName ("location")
    var address: String? = null,

    @SerializedName ("description")
    var description: String? = null,

    @SerializedName ("image")
    var image: String? = null

)
