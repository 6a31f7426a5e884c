/*
 * Hands out one shared PropertyState whose current state is UNKNOWN and whose last state change is
 * empty.
 */
package co.renmevex.android.app.dto.nullvalues

import co.renmevex.android.app.dto.PropertyState

object DefPropertyState {

    private val UNKNOWN: PropertyState = object : PropertyState() {
        override val currentState: PropertyState.State
            get() = PropertyState.State.UNKNOWN

        override val lastStateChanged: String
            get() = ""
    }

    @JvmStatic
    fun get(): PropertyState = UNKNOWN
}
