package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to an enquiry: success, or the error message to show.
 */
data class EnquiryResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("error_message")
    var errorMessage: String? = null
)
