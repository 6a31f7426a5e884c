/*
 * Hands out one shared PropertyLocation instance built by its default constructor.
 */
package co.renmevex.android.app.dto.nullvalues

import co.renmevex.android.app.dto.PropertyLocation

object DefPropertyLocation {

    private val UNKNOWN = PropertyLocation()

    @JvmStatic
    fun get(): PropertyLocation = UNKNOWN
}
