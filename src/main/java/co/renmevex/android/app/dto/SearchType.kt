/*
 * Gson-mapped search filter holding optional agency, project and neighborhood ids, each null
 * unless set.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class SearchType(
        @SerializedName ("Agency")
        var agencyId: String? = null,
        @SerializedName ("Project") var projectId: String? = null,
        @SerializedName ("Neighborhood") var neighborhoodId: String? = null

)
