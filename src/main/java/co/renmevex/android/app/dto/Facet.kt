/*
 * Holds one facet as parsed by Gson, which fills the snake_case keys into the user_ fields and the
 * capitalised keys into the pro_ fields. Each read-only accessor passes its user_ field and then
 * its pro_ field to ObjectUtils, so both spellings of a payload are read through one set of
 * properties.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.utils.ObjectUtils

import com.google.gson.annotations.SerializedName

/**
 * Represents a facet value. Each value can arrive under either the user or the pro field names;
 * the combined accessors return whichever one is set.
 */
data class Facet(
        @SerializedName("id")
        var user_id: String? = null,
        @SerializedName("schema_name")
        var user_schemaName: String? = null,
        @SerializedName("value")
        var user_value: String? = null,
        @SerializedName("selected")
        var user_selected: Boolean? = null,
        @SerializedName("display_name")
        var user_displayName: String? = null,
        @SerializedName("count")
        var user_count: Int? = null,

        @SerializedName("Id")
        var pro_id: String? = null,
        @SerializedName("SchemaName")
        var pro_schemaName: String? = null,
        @SerializedName("Value")
        var pro_value: String? = null,
        @SerializedName("Selected")
        var pro_selected: Boolean? = null,
        @SerializedName("DisplayName")
        var pro_displayName: String? = null,
        @SerializedName("Count")
        var pro_count: Int? = null
) {

    val id: String?
        get() = ObjectUtils.firstNonNull(user_id, pro_id)

    val schemaName: String?
        get() = ObjectUtils.firstNonNull(user_schemaName, pro_schemaName)

    val value: String?
        get() = ObjectUtils.firstNonNull(user_value, pro_value)

    /**
     * The user_ value is passed first, and if ObjectUtils returns null here, !! throws
     * NullPointerException rather than defaulting to false.
     */
    val isSelected: Boolean
        get() = ObjectUtils.firstNonNull(user_selected, pro_selected)!!

    val displayName: String?
        get() = ObjectUtils.firstNonNull(user_displayName, pro_displayName)

    /**
     * 0 is passed as a final candidate for when neither count field is set, and !! turns the
     * nullable result into a plain Int.
     */
    val count: Int
        get() = ObjectUtils.firstNonNull(user_count, pro_count, 0)!!
}
