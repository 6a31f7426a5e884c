/*
 * Hands out one shared Project built by its default constructor.
 */
package co.renmevex.android.app.dto.nullvalues

import co.renmevex.android.app.dto.Project

object DefProject {

    private val UNKNOWN = Project()

    @JvmStatic
    fun get(): Project = UNKNOWN
}
