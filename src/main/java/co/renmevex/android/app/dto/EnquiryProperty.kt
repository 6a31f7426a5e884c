package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

/**
 * The property an enquiry is about.
 */
data class EnquiryProperty(
    @SerializedName("id")
    var id: String?,
    @SerializedName("external_id")
    var externalId: String?,
    @SerializedName("title")
    var title: String?
)
