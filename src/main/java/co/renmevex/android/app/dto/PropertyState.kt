/*
 * Holds a property's state code and the time of its last change, each under two sets of JSON keys:
 * capitalized keys for pro_ and snake_case keys for user_. The getters pass the user_ value to
 * ObjectUtils.firstNonNull ahead of the pro_ value, and the state code is turned into a State
 * enum.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefPropertyState
import co.renmevex.android.app.dto.utils.ObjectUtils
import com.google.gson.annotations.SerializedName

open class PropertyState {

    @SerializedName("CurrentState")
    var pro_currentState: Int? = null

    @SerializedName("LastStateChanged")
    var pro_lastStateChanged: String? = null

    @SerializedName("current_state")
    var user_currentState: Int? = null

    @SerializedName("last_state_changed")
    var user_lastStateChanged: String? = null

    enum class State {
        ANY, PUBLISHED, REJECTED, DISABLED, DRAFT, EXPIRED, SCRAPED, BOOKED, RENTED, SOLD, UNKNOWN;

        companion object {

            /**
             * Codes 0 to 9 map to the constants in declaration order, so 7 gives BOOKED. Any other
             * code, such as -1 or 10, gives UNKNOWN.
             */
            fun getStateEnum(state: Int): State {
                when (state) {
                    0 -> return ANY
                    1 -> return PUBLISHED
                    2 -> return REJECTED
                    3 -> return DISABLED
                    4 -> return DRAFT
                    5 -> return EXPIRED
                    6 -> return SCRAPED
                    7 -> return BOOKED
                    8 -> return RENTED
                    9 -> return SOLD
                }
                return UNKNOWN
            }
        }
    }

    /**
     * The !! throws NullPointerException if firstNonNull returns null; otherwise the chosen code
     * is mapped through getStateEnum.
     */
    open val currentState: State
        get() = State.getStateEnum(ObjectUtils.firstNonNull(user_currentState, pro_currentState)!!)

    open val lastStateChanged: String?
        get() = ObjectUtils.firstNonNull(user_lastStateChanged, pro_lastStateChanged)

    companion object {
        // DefPropertyState.get() is passed as the fallback after p, and the !! throws if the
        // result is still null.
        fun check(p: PropertyState?): PropertyState {
            return ObjectUtils.firstNonNull(p, DefPropertyState.get())!!
        }
    }
}
