/*
 * Holds a named group of Facet items, which Gson maps from either the snake_case or the
 * capitalised keys. Each accessor passes the user_ field to ObjectUtils before the pro_ field.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.utils.ObjectUtils

import com.google.gson.annotations.SerializedName

/**
 * A group of facets
 */
data class FacetGroup(
        @SerializedName("schema_name")
        var user_schemaName: String? = null,
        @SerializedName("display_name")
        var user_displayName: String? = null,
        @SerializedName("facets")
        var user_facets: List<Facet> = emptyList(),

        @SerializedName("SchemaName")
        var pro_schemaName: String? = null,
        @SerializedName("DisplayName")
        var pro_displayName: String? = null,
        @SerializedName("Facets")
        var pro_facets: List<Facet> = emptyList()
) {

    val schemaName: String?
        get() = ObjectUtils.firstNonNull(user_schemaName, pro_schemaName)

    val displayName: String?
        get() = ObjectUtils.firstNonNull(user_displayName, pro_displayName)

    /**
     * Each read wraps the chosen list in a new ArrayList, so callers get a copy, and changing it
     * leaves the stored list untouched.
     */
    val facets: List<Facet>
        get() = ArrayList(ObjectUtils.firstNonEmpty(user_facets, pro_facets))
}
