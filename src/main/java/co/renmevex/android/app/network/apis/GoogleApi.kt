/*
 * Declares a blocking Retrofit call to the Places details endpoint, which looks up a place by its
 * reference token and an API key.
 */
package co.renmevex.android.app.network.apis

import co.renmevex.android.app.dto.PlaceDetailsResponse
import retrofit.http.GET
import retrofit.http.Query

public interface GoogleApi{

    @GET("/maps/api/place/details/json?v=3.22")
    @Throws(Exception::class)
    fun getPlaceDetails(@Query("reference") reference: String, @Query("key") api_key: String): PlaceDetailsResponse

}
