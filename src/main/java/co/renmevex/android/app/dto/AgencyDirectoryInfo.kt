/*
 * Holds one agency directory entry read by Gson from lowercase and snake_case keys;
 * totalProperties defaults to 0, the rest to null.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class AgencyDirectoryInfo (
    @SerializedName("name")
    var agencyName: String? = null,
    @SerializedName("description")
    var agencyDescription: String? = null,
    @SerializedName("image")
    var imageURL: String? = null,
    @SerializedName("total_properties")
    var totalProperties: Int = 0,
    @SerializedName("id")
    var agencyId: String? = null
)
