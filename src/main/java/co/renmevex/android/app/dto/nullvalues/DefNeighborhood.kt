/*
 * Hands every caller one shared Neighborhood, built once with its no-argument constructor.
 */
package co.renmevex.android.app.dto.nullvalues

import co.renmevex.android.app.dto.Neighborhood

object DefNeighborhood {

    private val UNKNOWN = Neighborhood()

    /**
     * JvmStatic lets Java code call DefNeighborhood.get() directly.
     */
    @JvmStatic
    fun get(): Neighborhood = UNKNOWN
}
