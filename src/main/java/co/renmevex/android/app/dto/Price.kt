package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefPrice
import co.renmevex.android.app.dto.utils.NumberUtils
import co.renmevex.android.app.dto.utils.ObjectUtils

import com.google.gson.annotations.SerializedName

/**
 * Deserializing to this class results in **multiple parsing** (see [Project]). It is possible
 * to receive only one of the two, or even nothing.
 */
open class Price {
    @SerializedName("value") var user_value: String? = null
    @SerializedName("currency") var user_currency: String? = null

    @SerializedName("Value") var pro_value: String? = null
    @SerializedName("Currency") var pro_currency: String? = null

    /**
     * The lower-case "value" key wins when both keys were parsed.
     */
    open val value: String?
        get() = ObjectUtils.firstNonNull(user_value, pro_value)

    open val currency: String?
        get() = ObjectUtils.firstNonNull(user_currency, pro_currency)

    /**
     * A price of zero or below counts as unavailable.
     */
    val isAvailable: Boolean
        get() = NumberUtils.toDouble(value) > 0.0

    override fun toString(): String {
        // A value that is missing or not a number, such as "N/A", is shown as it is.
        val number = value?.toDoubleOrNull()
        return if (number != null) {
            // %,d adds grouping separators and drops the fraction, so "1234567.8" prints as "EUR
            // 1,234,567" in an English locale.
            String.format("%s %,d", currency, number.toInt())
        } else {
            "$currency $value"
        }
    }

    companion object {
        /**
         * Never returns null; a null price is replaced by DefPrice.get().
         */
        fun check(price: Price?): Price {
            return ObjectUtils.firstNonNull(price, DefPrice.get())!!
        }
    }
}
