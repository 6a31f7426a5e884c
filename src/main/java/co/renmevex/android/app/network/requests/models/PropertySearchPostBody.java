/*
 * Builds a property search request with snake_case JSON keys, such as "query_id" and "min_price";
 * it has the same fields and setters as ProPropertySearchPostBody, which uses PascalCase keys. A
 * caller starts from the empty constructor and chains setters, each storing one value and
 * returning this. Unset fields stay null, and with Gson's default settings null fields are dropped
 * from the output, so only the chosen filters are sent.
 */
package co.renmevex.android.app.network.requests.models;

import co.renmevex.android.app.dto.Facet;
import co.renmevex.android.app.dto.SearchType;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertySearchPostBody {

    @SerializedName("query_id")
    String queryId;

    @SerializedName("query_type")
    String queryType;

    @SerializedName("contract_type")
    Integer contractType;

    @SerializedName("property_types")
    List<Integer> propertyTypes;

    @SerializedName("selected_facets")
    List<Facet> selectedFacets;

    @SerializedName("min_price")
    Long minPrice;

    @SerializedName("max_price")
    Long maxPrice;

    @SerializedName("min_rooms")
    Integer minRooms;

    @SerializedName("min_baths")
    Integer minBaths;

    /**
     * The field is called livingArea in Java but is sent as "min_size", so the value is a minimum.
     */
    @SerializedName("min_size")
    Integer livingArea;

    /**
     * The coordinates are strings, so the caller controls their exact text, and they reach the
     * JSON as strings, not numbers.
     */
    @SerializedName("ne_lat")
    String northeastLatitude;

    @SerializedName("ne_long")
    String northeastLongitude;

    @SerializedName("sw_lat")
    String southwestLatitude;

    @SerializedName("sw_long")
    String southwestLongitude;

    @SerializedName("sort_order")
    Integer sortOrder;

    /**
     * A single SearchType is sent under the plural key "search_types".
     */
    @SerializedName("search_types")
    SearchType searchType;

    /**
     * All fields start null; none gets a default value here.
     */
    public PropertySearchPostBody() {
    }

    /**
     * Each setter returns this, so one expression can build the whole body, for example new
     * PropertySearchPostBody().setContractType(1).setMaxPrice(500000L).
     */
    public PropertySearchPostBody setQueryId(String queryId) {
        this.queryId = queryId;
        return this;
    }

    public PropertySearchPostBody setQueryType(String queryType) {
        this.queryType = queryType;
        return this;
    }

    public PropertySearchPostBody setContractType(Integer contractType) {
        this.contractType = contractType;
        return this;
    }

    /**
     * Stores the given list reference itself, so edits to the caller's list before sending change
     * what is serialized.
     */
    public PropertySearchPostBody setPropertyTypes(List<Integer> propertyTypes) {
        this.propertyTypes = propertyTypes;
        return this;
    }

    public PropertySearchPostBody setSelectedFacets(List<Facet> selectedFacets) {
        this.selectedFacets = selectedFacets;
        return this;
    }

    /**
     * Prices are Long and are not compared with each other; whatever the caller sets is sent.
     */
    public PropertySearchPostBody setMinPrice(Long minPrice) {
        this.minPrice = minPrice;
        return this;
    }

    public PropertySearchPostBody setMaxPrice(Long maxPrice) {
        this.maxPrice = maxPrice;
        return this;
    }

    public PropertySearchPostBody setMinRooms(Integer minRooms) {
        this.minRooms = minRooms;
        return this;
    }

    public PropertySearchPostBody setMinBaths(Integer minBaths) {
        this.minBaths = minBaths;
        return this;
    }

    public PropertySearchPostBody setLivingArea(Integer livingArea) {
        this.livingArea = livingArea;
        return this;
    }

    public PropertySearchPostBody setNortheastLatitude(String northeastLatitude) {
        this.northeastLatitude = northeastLatitude;
        return this;
    }

    public PropertySearchPostBody setNortheastLongitude(String northeastLongitude) {
        this.northeastLongitude = northeastLongitude;
        return this;
    }

    public PropertySearchPostBody setSouthwestLatitude(String southwestLatitude) {
        this.southwestLatitude = southwestLatitude;
        return this;
    }

    public PropertySearchPostBody setSouthwestLongitude(String southwestLongitude) {
        this.southwestLongitude = southwestLongitude;
        return this;
    }

    public PropertySearchPostBody setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public PropertySearchPostBody setSearchType(SearchType searchType) {
        this.searchType = searchType;
        return this;
    }

}
