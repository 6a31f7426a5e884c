package co.renmevex.android.app.dto.utils

object NumberUtils {

    fun tryParse(string: String): Double? {
        return string.toDoubleOrNull()
    }

    /**
     * Null or unparseable input gives defaultValue; e.g. "abc" gives 0.0.
     */
    @JvmOverloads
    fun toDouble(str: String?, defaultValue: Double = 0.0): Double {
        return str?.toDoubleOrNull() ?: defaultValue
    }
}
