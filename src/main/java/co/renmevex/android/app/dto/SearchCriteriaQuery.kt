/*
 * Holds the filter values for one property search as mutable state with defaults. Prices are
 * stored as Long, but the Int constructors and the two Int setters widen their input, so both
 * kinds of caller fill the same fields. Only the last constructor sets searchType.
 */
package co.renmevex.android.app.dto

class SearchCriteriaQuery {
    /**
     * With the no-argument constructor the price range is 0 to 200000. Outside code can change it
     * only through the Int setters at the end of the class.
     */
    var minPrice: Long = 0
        private set
    var maxPrice: Long = 200000
        private set
    var minRooms = 0
    var contractType = 2
    var propertyTypes: List<Int> = emptyList()
    var sortingOrder = 0
    var livingArea = 0.0
        private set
    /**
     * Stays a default-constructed SearchType unless the Long-price constructor supplies one.
     */
    var searchType = SearchType()
        private set
    var minBaths = 0
        private set
    /**
     * queryId and queryType stay null when the no-argument constructor or the first Int
     * constructor is used.
     */
    var queryId: String? = null
        private set
    var queryType: String? = null
        private set

    constructor() {}

    /**
     * Leaves queryId, queryType and searchType at their defaults. Int prices widen exactly, so
     * 150000 becomes 150000L.
     */
    constructor(
        minPrice: Int,
        maxPrice: Int,
        minRooms: Int,
        contractType: Int,
        propertyTypes: List<Int>,
        sortingOrder: Int,
        livingArea: Double,
        minBaths: Int
    ) {
        this.minPrice = minPrice.toLong()
        this.maxPrice = maxPrice.toLong()
        this.minRooms = minRooms
        this.contractType = contractType
        this.propertyTypes = propertyTypes
        this.sortingOrder = sortingOrder
        this.livingArea = livingArea
        this.minBaths = minBaths
    }

    constructor(
        queryId: String?,
        queryType: String?,
        minPrice: Int,
        maxPrice: Int,
        minRooms: Int,
        contractType: Int,
        propertyTypes: List<Int>,
        sortingOrder: Int,
        livingArea: Double,
        minBaths: Int
    ) {
        this.queryId = queryId
        this.queryType = queryType
        this.minPrice = minPrice.toLong()
        this.maxPrice = maxPrice.toLong()
        this.minRooms = minRooms
        this.contractType = contractType
        this.propertyTypes = propertyTypes
        this.sortingOrder = sortingOrder
        this.livingArea = livingArea
        this.minBaths = minBaths
    }

    /**
     * The only constructor that takes Long prices directly and replaces the default searchType.
     */
    constructor(
        queryId: String?,
        queryType: String?,
        minPrice: Long,
        maxPrice: Long,
        minRooms: Int,
        contractType: Int,
        propertyTypes: List<Int>,
        sortingOrder: Int,
        livingArea: Double,
        searchType: SearchType,
        minBaths: Int
    ) {
        this.queryId = queryId
        this.queryType = queryType
        this.minPrice = minPrice
        this.maxPrice = maxPrice
        this.minRooms = minRooms
        this.contractType = contractType
        this.propertyTypes = propertyTypes
        this.sortingOrder = sortingOrder
        this.livingArea = livingArea
        this.searchType = searchType
        this.minBaths = minBaths
    }

    /**
     * Int overload of the price setter. The Long setter generated for the property is private, so
     * widening through this method is the only way for outside code to change the price.
     */
    fun setMinPrice(minPrice: Int) {
        this.minPrice = minPrice.toLong()
    }

    fun setMaxPrice(maxPrice: Int) {
        this.maxPrice = maxPrice.toLong()
    }
}
