/*
 * Hands out one shared Price whose currency is empty and whose value reads N/A.
 */
package co.renmevex.android.app.dto.nullvalues

import co.renmevex.android.app.dto.Price

object DefPrice {

    private val NA: Price = object : Price() {
        override val currency: String
            get() = ""

        override val value: String
            get() = "N/A"
    }

    @JvmStatic
    fun get(): Price = NA
}
