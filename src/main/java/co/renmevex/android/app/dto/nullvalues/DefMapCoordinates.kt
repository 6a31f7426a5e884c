/*
 * Hands out one shared MapCoordinates built by its default constructor.
 */
package co.renmevex.android.app.dto.nullvalues

import co.renmevex.android.app.dto.MapCoordinates

object DefMapCoordinates {

    private val UNKNOWN = MapCoordinates()

    @JvmStatic
    fun get(): MapCoordinates = UNKNOWN
}
