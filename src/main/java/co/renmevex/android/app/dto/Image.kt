/*
 * Holds an image's title, description and URL as they arrive in either of two JSON shapes, whose
 * keys differ only by capitalization. It exposes one merged value for each.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefImage
import co.renmevex.android.app.dto.utils.ObjectUtils

import com.google.gson.annotations.SerializedName

data class Image(

        @SerializedName("url")
        var user_photoUrl: String? = null,
        @SerializedName("title")
        var user_title: String? = null,
        @SerializedName("description")
        var user_description: String? = null,
        @SerializedName("Title")
        var pro_title: String? = null,
        @SerializedName("Url")
        var pro_photoUrl: String? = null,
        @SerializedName("Description")
        var pro_description: String? = null
) {
    /**
     * user_title is offered ahead of pro_title. So JSON carrying both "title":"A" and "Title":"B"
     * yields "A".
     */
    fun getTitle() = ObjectUtils.firstNonNull(user_title, pro_title)

    fun getDescription(): String? = ObjectUtils.firstNonNull(user_description, pro_description)

    // Falls back to the default image when neither source provides a URL
    val photoUrl: String?
        get() = ObjectUtils.firstNonNull(user_photoUrl, pro_photoUrl, DefImage.get())
}
