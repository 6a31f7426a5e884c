/*
 * Builds a property search request whose JSON keys are PascalCase, such as "QueryId" and
 * "MinPrice", where PropertySearchPostBody sends the same fields under snake_case keys. A caller
 * creates an empty body and chains setters, each of which stores one value and returns the same
 * object. Every field is a boxed or reference type, so anything not set stays null, and with
 * Gson's default settings null fields are left out of the JSON.
 */
package co.renmevex.android.app.network.requests.models;

import co.renmevex.android.app.dto.Facet;
import co.renmevex.android.app.dto.SearchType;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProPropertySearchPostBody {

    @SerializedName("QueryId")
    String queryId;

    @SerializedName("QueryType")
    String queryType;

    @SerializedName("ContractType")
    Integer contractType;

    @SerializedName("PropertyTypes")
    List<Integer> propertyTypes;

    @SerializedName("SelectedFacets")
    List<Facet> selectedFacets;

    @SerializedName("MinPrice")
    Long minPrice;

    @SerializedName("MaxPrice")
    Long maxPrice;

    @SerializedName("MinRooms")
    Integer minRooms;

    @SerializedName("MinBaths")
    Integer minBaths;

    /**
     * The Java name is livingArea, but the value goes out as "MinSize", a lower bound rather than
     * an exact size.
     */
    @SerializedName("MinSize")
    Integer livingArea;

    /**
     * The four map bounds are held as strings, so whatever text the caller passes is sent as a
     * JSON string rather than as a number.
     */
    @SerializedName("NELat")
    String northeastLatitude;

    @SerializedName("NELong")
    String northeastLongitude;

    @SerializedName("SWLat")
    String southwestLatitude;

    @SerializedName("SWLong")
    String southwestLongitude;

    @SerializedName("SortOrder")
    Integer sortOrder;

    /**
     * Holds one SearchType value although the key is plural, "SearchTypes".
     */
    @SerializedName("SearchTypes")
    SearchType searchType;

    /**
     * Leaves every filter null so that only the setters a caller uses add keys to the request.
     */
    public ProPropertySearchPostBody() {
    }

    /**
     * Returns this so calls chain, as in new
     * ProPropertySearchPostBody().setQueryId(id).setMinRooms(2).
     */
    public ProPropertySearchPostBody setQueryId(String queryId) {
        this.queryId = queryId;
        return this;
    }

    public ProPropertySearchPostBody setQueryType(String queryType) {
        this.queryType = queryType;
        return this;
    }

    public ProPropertySearchPostBody setContractType(Integer contractType) {
        this.contractType = contractType;
        return this;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes made to that list before
     * serialization show up in the request.
     */
    public ProPropertySearchPostBody setPropertyTypes(List<Integer> propertyTypes) {
        this.propertyTypes = propertyTypes;
        return this;
    }

    public ProPropertySearchPostBody setSelectedFacets(List<Facet> selectedFacets) {
        this.selectedFacets = selectedFacets;
        return this;
    }

    /**
     * Min and max price are stored independently, and nothing here compares them or checks their
     * range.
     */
    public ProPropertySearchPostBody setMinPrice(Long minPrice) {
        this.minPrice = minPrice;
        return this;
    }

    public ProPropertySearchPostBody setMaxPrice(Long maxPrice) {
        this.maxPrice = maxPrice;
        return this;
    }

    public ProPropertySearchPostBody setMinRooms(Integer minRooms) {
        this.minRooms = minRooms;
        return this;
    }

    public ProPropertySearchPostBody setMinBaths(Integer minBaths) {
        this.minBaths = minBaths;
        return this;
    }

    public ProPropertySearchPostBody setLivingArea(Integer livingArea) {
        this.livingArea = livingArea;
        return this;
    }

    public ProPropertySearchPostBody setNortheastLatitude(String northeastLatitude) {
        this.northeastLatitude = northeastLatitude;
        return this;
    }

    public ProPropertySearchPostBody setNortheastLongitude(String northeastLongitude) {
        this.northeastLongitude = northeastLongitude;
        return this;
    }

    public ProPropertySearchPostBody setSouthwestLatitude(String southwestLatitude) {
        this.southwestLatitude = southwestLatitude;
        return this;
    }

    public ProPropertySearchPostBody setSouthwestLongitude(String southwestLongitude) {
        this.southwestLongitude = southwestLongitude;
        return this;
    }

    public ProPropertySearchPostBody setSearchType(SearchType searchType) {
        this.searchType = searchType;
        return this;
    }

    public ProPropertySearchPostBody setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

}
