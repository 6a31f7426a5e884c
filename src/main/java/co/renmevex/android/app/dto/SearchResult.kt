/*
 * Holds a search response whose JSON may use either lower-case or capitalized keys. The getters
 * combine each pair through ObjectUtils helpers, so callers read one view whatever shape arrived.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.utils.ObjectUtils
import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("facet_groups")
    var user_facetGroups: List<FacetGroup> = emptyList(),

    @SerializedName("count")
    var user_count: Int? = null,

    @SerializedName("properties")
    var user_propertyList: List<Property> = emptyList(),

    @SerializedName("FacetGroups")
    var pro_facetGroups: List<FacetGroup> = emptyList(),

    @SerializedName("Count")
    var pro_count: Int? = null,

    @SerializedName("AllProperties")
    var pro_propertyList: List<Property> = emptyList()

    ) {
    /**
     * Wraps the chosen list in a new ArrayList, so changes the caller makes to the result do not
     * reach the stored field.
     */
    fun getFacetGroups(): List<FacetGroup> =
        ArrayList<FacetGroup>(ObjectUtils.firstNonEmpty(user_facetGroups, pro_facetGroups))

    /**
     * A trailing 0 is passed as the last candidate, and !! throws if the helper still returns
     * null.
     */
    fun getCount(): Int = ObjectUtils.firstNonNull(user_count, pro_count, 0)!!

    fun getPropertyList(): List<Property> =
        ArrayList<Property>(ObjectUtils.firstNonEmpty(user_propertyList, pro_propertyList))
}
