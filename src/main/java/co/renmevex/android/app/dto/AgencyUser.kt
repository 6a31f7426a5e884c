/*
 * Holds one agency user, with Gson mapping the PascalCase keys UserId, Name, Email and PhoneNumber
 * onto nullable strings.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class AgencyUser (
    @SerializedName("UserId")
    var userId: String? = null,
    @SerializedName("Name")
    var userName: String? = null,
    @SerializedName("Email")
    var userEmail: String? = null,
    @SerializedName("PhoneNumber")
    var userPhone: String? = null
)
