package co.renmevex.android.app.dto.utils

import co.renmevex.android.app.dto.Facet
import co.renmevex.android.app.dto.FacetGroup

import com.google.common.base.Optional
import com.google.common.collect.Range

import java.util.Comparator

object Facets {
    private const val SCHEMA_PRICE_RANGE_RENT = "price_range_rent"
    private const val SCHEMA_PRICE_RANGE_SALE = "price_range_sale"

    @JvmStatic
    fun getComparator(group: FacetGroup): Optional<Comparator<Facet>> {
        val schemaName = group.schemaName
        return Optional.fromNullable(
                if (SCHEMA_PRICE_RANGE_RENT == schemaName || SCHEMA_PRICE_RANGE_SALE == schemaName) {
                    Facets.PriceRangeComparator()
                } else {
                    null
                }
        )
    }

    @JvmStatic
    fun asString(facets: List<Facet>): String {
        return facets.map { f -> f.schemaName }.joinToString(",")
    }

    /**
     * Compares `Facet`, which values are strings in "XXXX-YYYY" format, where XXXX and YYYY are
     * real numbers representing min price and max price - making this a price range facet.
     * Both XXXX and YYYY can also be wildcards ("*") - this means they are extreme values.
     *
     * That's why "*" is interpreted as 0 for "*-XXXX" facets and `Double.MAX_VALUE` for "XXXX-*"
     * facets.
     *
     */
    class PriceRangeComparator : Comparator<Facet> {
        /**
         * Orders by lower bound, then upper; e.g. "100-200" precedes "100-*". A facet that cannot
         * be parsed compares equal to everything.
         */
        override fun compare(f1: Facet?, f2: Facet?): Int {
            val range1 = getRange(f1)
            val range2 = getRange(f2)

            if (range1 != null && range2 != null) {
                val lowerEndpoint = range1.lowerEndpoint().compareTo(range2.lowerEndpoint())
                return if (lowerEndpoint == 0) range1.upperEndpoint().compareTo(range2.upperEndpoint())
                else lowerEndpoint
            }
            return 0
        }

        companion object {
            private const val ZERO = 0.0
            private val MAX_VALUE = java.lang.Double.MAX_VALUE
            private const val SEP = "-"
            private const val WILD_CARD = "*"
            private fun getRange(facet: Facet?): Range<Double>? {
                facet?.value?.let {

                    // Any other count of '-' parts yields no range; e.g. "-5-10" splits into
                    // three.
                    val split = it.split(SEP)

                    if (split.size == 2) {
                        val from: Double? = if (WILD_CARD == split[0]) ZERO else NumberUtils.tryParse(split[0])

                        val to: Double? = if (WILD_CARD == split[1]) MAX_VALUE else NumberUtils.tryParse(split[1])

                        if (from != null && to != null) {
                            // Range.closed throws IllegalArgumentException when from exceeds to,
                            // e.g. "500-100"; "*-*" spans 0 to MAX_VALUE.
                            return Range.closed(from, to)
                        }
                    }
                }
                return null
            }
        }
    }
}
