/*
 * Holds one neighborhood as Gson reads it from either of two JSON key styles. snake_case keys fill
 * the user_ properties, and PascalCase keys fill the pro_ properties. Each getter merges a pair by
 * passing the user_ value first to ObjectUtils, so it is considered ahead of the pro_ value, and
 * the string getters pass the result through StringUtils.emptify.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefNeighborhood
import co.renmevex.android.app.dto.utils.ObjectUtils
import co.renmevex.android.app.dto.utils.StringUtils
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists, and
 * Neighborhood$$Parcelable.read relies on it.
 */
data class Neighborhood(
    @SerializedName("neighborhood_id")
    var user_id: String? = null,
    @SerializedName("name")
    var user_title: String? = null,
    @SerializedName("short_description")
    var user_shortDescription: String? = null,
    @SerializedName("thumb_file")
    var user_thumbnailUrl: String? = null,
    @SerializedName("images")
    var user_images: List<Image> = emptyList(),
    @SerializedName("seo_name")
    var user_seoName: String? = null,

    @SerializedName("NeighborhoodId")
    var pro_id: String? = null,
    @SerializedName("Name")
    var pro_title: String? = null,
    @SerializedName("ShortDescription")
    var pro_shortDescription: String? = null,
    @SerializedName("ThumbFile")
    var pro_thumbnailUrl: String? = null,
    @SerializedName("Images")
    var pro_images: List<Image> = emptyList(),
    @SerializedName("SeoName")
    var pro_seoName: String? = null
) {

    fun getId(): String {
        return StringUtils.emptify(ObjectUtils.firstNonNull(user_id, pro_id))
    }

    fun getTitle(): String {
        return StringUtils.emptify(ObjectUtils.firstNonNull(user_title, pro_title))
    }

    fun getShortDescription(): String {
        return StringUtils.emptify(ObjectUtils.firstNonNull(user_shortDescription, pro_shortDescription))
    }

    fun getThumbnailUrl(): String {
        return StringUtils.emptify(ObjectUtils.firstNonNull(user_thumbnailUrl, pro_thumbnailUrl))
    }

    fun getImages(): MutableList<Image> {
        // The result is copied into a new ArrayList, so callers can change the returned list
        // without touching the stored ones.
        return ArrayList(ObjectUtils.firstNonEmpty(user_images, pro_images))
    }

    fun getSeoName(): String {
        return StringUtils.emptify(ObjectUtils.firstNonNull(user_seoName, pro_seoName))
    }

    companion object {
        fun check(data: Neighborhood?): Neighborhood {
            // data is passed ahead of DefNeighborhood.get(), and !! throws a NullPointerException
            // if ObjectUtils.firstNonNull returns null.
            return ObjectUtils.firstNonNull(data, DefNeighborhood.get())!!
        }
    }
}
