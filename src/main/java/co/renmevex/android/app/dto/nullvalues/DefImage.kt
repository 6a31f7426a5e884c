package co.renmevex.android.app.dto.nullvalues

/**
 * Stands in for a missing image; get() returns this one constant.
 */
object DefImage {

    private const val NONE = "none"

    // Value standing for no image
    @JvmStatic
    fun get(): String = NONE
}
