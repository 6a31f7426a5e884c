/*
 * Holds a property's address and map coordinates, each kept twice under different JSON keys (user_
 * and pro_ variants). The combined getters pass the user_ value to ObjectUtils.firstNonNull ahead
 * of the pro_ value.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefPropertyLocation
import co.renmevex.android.app.dto.utils.ObjectUtils
import com.google.gson.annotations.SerializedName

data class PropertyLocation(

        @SerializedName("unparsed_address")
        var user_unparsedAddress: String? = null,

        @SerializedName("map_coord")
        var user_mapCoordinates: MapCoordinates? = null,

        @SerializedName("UnparsedAddress")
        var pro_unparsedAddress: String? = null,

        @SerializedName("MapCoord")
        var pro_mapCoordinates: MapCoordinates? = null){

    val unparsedAddress: String?
        get() = ObjectUtils.firstNonNull(user_unparsedAddress, pro_unparsedAddress)

    /**
     * Unlike unparsedAddress, the chosen coordinates go through MapCoordinates.check, which gives
     * this getter a non-null type.
     */
    val mapCoordinates: MapCoordinates
        get() = MapCoordinates.check(ObjectUtils.firstNonNull(user_mapCoordinates, pro_mapCoordinates))

    /**
     * These setters use camel-case names. Kotlin names the generated property setters
     * setUser_unparsedAddress and so on, so the two sets do not clash.
     */
    fun setUserUnparsedAddress(user_unparsedAddress: String?) {
        this.user_unparsedAddress = user_unparsedAddress
    }

    fun setUserMapCoordinates(user_mapCoordinates: MapCoordinates?) {
        this.user_mapCoordinates = user_mapCoordinates
    }

    fun setProUnparsedAddress(pro_unparsedAddress: String?) {
        this.pro_unparsedAddress = pro_unparsedAddress
    }

    fun setProMapCoordinates(pro_mapCoordinates: MapCoordinates?) {
        this.pro_mapCoordinates = pro_mapCoordinates
    }

    companion object {
        /**
         * DefPropertyLocation.get() is passed as the fallback after location. The !! throws
         * NullPointerException if firstNonNull still returns null.
         */
        fun check(location: PropertyLocation?): PropertyLocation {
            return ObjectUtils.firstNonNull(location, DefPropertyLocation.get())!!
        }
    }
}
