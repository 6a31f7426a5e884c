package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

/**
 * The person who sends an enquiry; id is null for an anonymous user.
 */
data class EnquirySender(
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("phone")
    var phone: String?
)
