package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

/**
 * The agency or representant an enquiry is addressed to.
 */
data class EnquiryRepresentant(
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("logo")
    var logo: String?
)
