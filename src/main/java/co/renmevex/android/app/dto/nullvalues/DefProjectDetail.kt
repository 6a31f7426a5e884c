/*
 * Hands out one shared ProjectDetail built by its default constructor.
 */
package co.renmevex.android.app.dto.nullvalues

import co.renmevex.android.app.dto.ProjectDetail

object DefProjectDetail {

    private val UNKNOWN = ProjectDetail()

    @JvmStatic
    fun get(): ProjectDetail = UNKNOWN
}
