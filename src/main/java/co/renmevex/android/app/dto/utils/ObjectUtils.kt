/*
 * Returns the first non-null argument, else null, and the first non-empty list, else an empty one.
 */
package co.renmevex.android.app.dto.utils

import kotlin.jvm.JvmStatic

object ObjectUtils {

    @JvmStatic
    fun <T> firstNonNull(vararg values: T): T? {
        return values.find { it != null }
    }

    @JvmStatic
    fun <T> firstNonEmpty(vararg lists: List<T>): List<T> {
        return lists.find { it.isNotEmpty() } ?: emptyList()
    }
}
