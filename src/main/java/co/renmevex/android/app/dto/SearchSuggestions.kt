/*
 * Groups search suggestions by source, with each JSON key mapping to a nullable SearchData list. A
 * key missing from the response leaves its list null rather than empty, so readers must check for
 * null.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class SearchSuggestions(

    @SerializedName("google")
    var googlePlaceSearchDatas: List<SearchData>? = null,

    @SerializedName ("neighborhoods")
    var neighborhoodSearchDatas: List<SearchData>? = null,

    @SerializedName ("buildings")
    var projectSearchDatas: List<SearchData>? = null,

    @SerializedName ("agencies")
    var agenciesSearchDatas: List<SearchData>? = null,

    @SerializedName ("developers")
    var developerSearchDatas: List<SearchData>? = null
)
