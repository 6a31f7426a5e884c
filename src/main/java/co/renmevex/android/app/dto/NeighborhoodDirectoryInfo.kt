package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so keys missing from the payload stay null. Only totalPropertiesOrThrow
 * gives a non-null view.
 */
data class NeighborhoodDirectoryInfo(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("image")
        var imageUrl: String? = null,
        @SerializedName("total_properties")
        var totalProperties: Int? = null
) {
    // Non-null view of totalProperties; throws when it is missing
    val totalPropertiesOrThrow: Int
        get() = totalProperties!!
}
