/*
 * Declares blocking Retrofit endpoints for public property search and lookup, account registration
 * and password reset, directory listings, search suggestions and enquiries. Each method returns
 * the decoded body, and Retrofit reports HTTP or conversion failures by throwing. The @Throws
 * annotations expose this to Java callers as a checked exception.
 */
package co.renmevex.android.app.network.apis

import co.renmevex.android.app.dto.Agency
import co.renmevex.android.app.dto.AgencyDirectoryInfo
import co.renmevex.android.app.dto.EnquiryResponse
import co.renmevex.android.app.dto.NeighborhoodDirectoryInfo
import co.renmevex.android.app.dto.ProjectDirectoryInfo
import co.renmevex.android.app.dto.PropertyDetail
import co.renmevex.android.app.dto.SearchResult
import co.renmevex.android.app.dto.SearchSuggestions
import co.renmevex.android.app.network.requests.models.EnquiryPostBody
import co.renmevex.android.app.network.requests.models.ForgotPasswordPostBody
import co.renmevex.android.app.network.requests.models.PropertySearchPostBody
import co.renmevex.android.app.network.requests.models.RegisterPostBody
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query

interface FysPublicApi{
    @POST("/api/Search/MobilePropertySearch")
    @Throws(Exception::class)
    fun searchProperty(@Body body: PropertySearchPostBody): SearchResult

    /**
     * This path takes only the property id, unlike the Pro lookup, which also needs an agency id.
     */
    @GET("/api/Property/MobileGet/{property_id}")
    @Throws(Exception::class)
    fun getPropertyById(@Path("property_id")propertyId: String): PropertyDetail

    /**
     * The Void return means callers take no data from the reply. Returning without an exception is
     * the only sign of success.
     */
    @POST("/api/Account/Register")
    @Throws(Exception::class)
    fun register(@Body body: RegisterPostBody): Void

    @GET("/api/agency/{agency_id}")
    @Throws(Exception::class)
    fun getAgency(@Path("agency_id") agencyId: String): Agency

    /**
     * These directory calls send no paging or filter parameters, so each reply holds the whole
     * list as one array.
     */
    @GET("/api/agency")
    @Throws(Exception::class)
    fun getAgencyDirectory(): Array<AgencyDirectoryInfo>

    @GET("/api/neighborhood")
    @Throws(Exception::class)
    fun getNeighborhoodDirectory(): Array<NeighborhoodDirectoryInfo>

    @GET("/api/project")
    @Throws(Exception::class)
    fun getProjectDirectory(): Array<ProjectDirectoryInfo>

    @POST("/api/Account/ForgotPassword")
    @Throws(Exception::class)
    fun forgotPassword(@Body body: ForgotPasswordPostBody): Void

    /**
     * Unlike the other routes, this one sits under /en/search rather than /api. The word is sent
     * as the query parameter named query, and Retrofit URL-encodes it.
     */
    @GET("/en/search/getsearchsuggestions")
    @Throws(Exception::class)
    fun getSearchSuggestions(@Query("query") word: String) : SearchSuggestions

    @POST("/api/User/SendEnquiry")
    @Throws(Exception::class)
    fun sendEnquiry(@Body body: EnquiryPostBody) : EnquiryResponse
}
