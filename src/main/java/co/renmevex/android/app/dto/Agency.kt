/*
 * Holds an agency record read by Gson from PascalCase JSON keys, including its list of users.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefImage
import com.google.common.base.MoreObjects
import com.google.gson.annotations.SerializedName

data class Agency (
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("Email")
    var email: String? = null,
    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null,
    @SerializedName("Url")
    var url: String? = null,
    @SerializedName("ThumbFile")
    var thumbFile: String? = null,
    @SerializedName("Users")
    var users: List<AgencyUser>? = null
) {
    /**
     * Falls back to DefImage.get() when thumbFile is null; Guava's firstNonNull throws if both
     * values are null.
     */
    val thumbnailUrl: String?
        get() = MoreObjects.firstNonNull(thumbFile, DefImage.get())
}
