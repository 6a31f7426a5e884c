package co.renmevex.android.app.dto.utils

object StringUtils {
    /**
     * Checks if charsequence contains a search CharSequence irrespective of case,
     * handling `null`. Case-insensitivity is defined as by [String.equalsIgnoreCase].
     *
     * A `null` CharSequence will return `false`.
     * An empty search CharSequence will return `true`.
     *
     * contains(null, *) = false
     * contains(*, null) = false
     * contains("abc", "a") = true
     * contains("abc", "z") = false
     * contains("abc", "A") = true
     * contains("abc", "Z") = false
     *
     * param str the CharSequence to check, may be null
     * param searchStr the CharSequence to find, may be null
     * return true if the CharSequence contains the search CharSequence irrespective of
     * case or false if not or `null` string input
     */

    @JvmStatic
    fun containsIgnoreCase(str: CharSequence?, searchStr: CharSequence?): Boolean {
        if (str == null || searchStr == null) {
            return false
        }
        val len = searchStr.length
        // If searchStr is longer than str, max is negative and the loop runs zero times.
        val max = str.length - len
        // Tries each start position; e.g. length 5 and search length 2 check i = 0..3.
        for (i in 0..max) {
            if (regionMatches(str, true, i, searchStr, 0, len))
                return true
        }
        return false
    }

    /**
     * Only "" becomes null; a blank string such as " " is returned unchanged.
     */
    fun nullify(str: String?): String? {
        return if (!str.isNullOrEmpty()) str else null
    }

    @JvmStatic
    fun emptify(str: String?): String {
        return str ?: ""
    }

    // Region comparison for any CharSequence, optionally ignoring case.
    private fun regionMatches(cs: CharSequence, ignoreCase: Boolean, thisStart: Int, substring: CharSequence, start: Int, length: Int): Boolean {
        // Two Strings take the library path; other CharSequences use the loop below.
        if (cs is String && substring is String) {
            return cs.regionMatches(thisStart, substring, start, length, ignoreCase)
        }

        var index1 = thisStart
        var index2 = start
        var tmpLen = length
        val srcLen = cs.length - thisStart
        val otherLen = substring.length - start

        // Out-of-range arguments never match
        if (thisStart < 0 || start < 0 || length < 0 || srcLen < length || otherLen < length) {
            return false
        }

        // Post-decrement makes the body run exactly length times.
        while (tmpLen-- > 0) {
            val c1 = cs[index1++]
            val c2 = substring[index2++]

            // Equal characters skip case folding; both folds are checked because upper-case forms
            // can differ while lower-case forms agree.
            if (c1 != c2) {
                if (!ignoreCase) {
                    return false
                }

                // The same check as in String.regionMatches():
                if (Character.toUpperCase(c1) != Character.toUpperCase(c2) && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                    return false
                }
            }
        }
        return true
    }
}
