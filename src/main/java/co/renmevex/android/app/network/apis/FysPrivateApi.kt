/*
 * Declares blocking Retrofit endpoints for logging in and for the Pro property lookup and search.
 * Each method returns the decoded response body directly rather than through a callback, so it
 * holds the calling thread until the reply arrives.
 */
package co.renmevex.android.app.network.apis

import co.renmevex.android.app.dto.Account
import co.renmevex.android.app.dto.PropertyDetail
import co.renmevex.android.app.dto.SearchResult
import co.renmevex.android.app.network.requests.models.LoginPostBody
import co.renmevex.android.app.network.requests.models.ProPropertySearchPostBody
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.Path

interface FysPrivateApi{

    @POST("/api/Account/Login")
    @Throws(Exception::class)
    fun login(@Body body: LoginPostBody): Account

    /**
     * Both ids go into the path exactly as given, so the property is looked up within a single
     * agency rather than by property id alone.
     */
    @GET("/api/Pro/GetProperty/AgencyId/{AgencyId}/PropertyId/{PropertyId}")
    @Throws(Exception::class)
    fun getPropertyById(
            @Path("AgencyId") agencyId: String,
            @Path("PropertyId") propertyId: String
    ): PropertyDetail

    @POST("/api/Pro/MobilePropertySearch")
    @Throws(Exception::class)
    fun searchProperty(@Body body: ProPropertySearchPostBody): SearchResult

}
