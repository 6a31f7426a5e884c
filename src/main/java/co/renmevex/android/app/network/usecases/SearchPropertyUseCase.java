/*
 * Builds and runs a property search returning a SearchResult, against either FysPublicApi
 * (PublicApi) or FysPrivateApi (PrivateApi). The static create overloads choose the subclass and
 * pass null for whatever is not given: location bounds, query id and type, or searchType. Each
 * subclass constructor copies the filters into the shared protected fields. Its execute first
 * writes defaults into some null fields, then copies every field into a post body for its api.
 * Both subclasses share getFysRetryPolicy.
 */
package co.renmevex.android.app.network.usecases;

import android.text.TextUtils;

import co.renmevex.android.app.BuildConfig;
import co.renmevex.android.app.dto.Facet;
import co.renmevex.android.app.dto.SearchResult;
import co.renmevex.android.app.dto.SearchType;
import co.renmevex.android.app.network.apis.FysPrivateApi;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import co.renmevex.android.app.network.requests.models.ProPropertySearchPostBody;
import co.renmevex.android.app.network.requests.models.PropertySearchPostBody;
import com.octo.android.robospice.retry.RetryPolicy;

import java.util.Collections;
import java.util.List;

/**
 * T is the api interface type that the RetrofitRequest base hands to execute; the result type is
 * always SearchResult.
 */
public abstract class SearchPropertyUseCase<T> extends RetrofitRequest<SearchResult, T> {
    // Location
    protected String northeastLatitude;
    protected String northeastLongitude;
    protected String southwestLatitude;
    protected String southwestLongitude;
    /**
     * The base constructor sets none of these fields; only subclass constructors assign them,
     * after calling super.
     */
    protected String queryId;
    protected String queryType;
    /**
     * Null is allowed until execute, where both checkPreconditions methods turn it into 0, as they
     * do for livingArea.
     */
    protected Integer contractType;
    protected List<Integer> propertyTypes;
    /**
     * A null value becomes an immutable empty list at execute, so a body never carries null
     * facets.
     */
    protected List<Facet> selectedFacets;
    protected Long minPrice;
    protected Long maxPrice;
    protected Integer minRooms;
    protected Integer minBaths;
    protected Integer livingArea;
    /**
     * PublicApi sets this only when BuildConfig.AGENCY_ID is non-empty. PrivateApi takes it as an
     * argument and replaces null with a new SearchType at execute.
     */
    protected SearchType searchType;
    protected Integer sortOrder;

    public SearchPropertyUseCase(Class<T> apiClass) {
        super(SearchResult.class, apiClass);
    }

    /**
     * Location search on the public api. queryId and queryType are null, and the area is bounded
     * by its north-east and south-west corner coordinates.
     */
    public static PublicApi create(Integer contractType, List<Integer> propertyTypes, List<Facet> selectedFacets, Long minPrice,
                                   Long maxPrice, Integer minRooms, Integer minBaths, Integer livingArea, String northeastLatitude,
                                   String northeastLongitude, final String southwestLatitude, final String southwestLongitude, Integer sortOrder) {
        return new PublicApi(null, null, contractType, propertyTypes, selectedFacets, minPrice, maxPrice, minRooms,
                minBaths, livingArea, northeastLatitude, northeastLongitude, southwestLatitude, southwestLongitude, sortOrder);
    }

    /**
     * Query search on the public api, with null coordinates. It differs from the next overload
     * only in lacking searchType, so adding or dropping that argument switches which api is used.
     */
    public static PublicApi create(String queryId, String queryType, Integer contractType, List<Integer> propertyTypes, List<Facet> selectedFacets, Long minPrice,
                                   Long maxPrice, Integer minRooms, Integer minBaths, Integer livingArea, Integer sortOrder) {

        return new PublicApi(queryId, queryType, contractType, propertyTypes, selectedFacets, minPrice, maxPrice, minRooms, minBaths, livingArea, null, null, null, null, sortOrder);
    }

    /**
     * Private query search with an explicit searchType; the coordinates are null.
     */
    public static PrivateApi create(String queryId, String queryType, Integer contractType, List<Integer> propertyTypes, List<Facet> selectedFacets, Long minPrice,
                                    Long maxPrice, Integer minRooms, Integer minBaths, Integer livingArea, SearchType searchType, Integer sortOrder) {
        return new PrivateApi(queryId, queryType, contractType, propertyTypes, selectedFacets, minPrice, maxPrice, minRooms, minBaths, livingArea, null, null, null, null, searchType, sortOrder);
    }

    /**
     * Private search with both query and coordinates. searchType is null here and becomes a new
     * SearchType in checkPreconditions. It has 15 parameters, against 13 for the public location
     * overload, which lacks query id and type.
     */
    public static PrivateApi create(String queryId, String queryType, Integer contractType, List<Integer> propertyTypes, List<Facet> selectedFacets, Long minPrice,
                                    Long maxPrice, Integer minRooms, Integer minBaths, Integer livingArea, String northeastLatitude, String northeastLongitude,
                                    String southwestLatitude, String southwestLongitude, Integer sortOrder) {

        return new PrivateApi(queryId, queryType, contractType, propertyTypes, selectedFacets, minPrice, maxPrice, minRooms, minBaths, livingArea, northeastLatitude, northeastLongitude, southwestLatitude, southwestLongitude, null, sortOrder);
    }

    @Override
    public RetryPolicy retryPolicy() {
        return getFysRetryPolicy();
    }

    /**
     * Has no searchType parameter; the field is set only from BuildConfig.AGENCY_ID.
     */
    public static class PublicApi extends SearchPropertyUseCase<FysPublicApi> {

        public PublicApi(String queryId, String queryType, Integer contractType, List<Integer> propertyTypes, List<Facet> selectedFacets, Long minPrice, Long maxPrice,
                         Integer minRooms, Integer minBaths, Integer livingArea, String northeastLatitude, String northeastLongitude,
                         String southwestLatitude, String southwestLongitude, Integer sortOrder) {

            super(FysPublicApi.class);
            this.queryId = queryId;
            this.queryType = queryType;
            this.contractType = contractType;
            this.propertyTypes = propertyTypes;
            this.selectedFacets = selectedFacets;
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
            this.minRooms = minRooms;
            this.minBaths = minBaths;
            this.livingArea = livingArea;
            this.northeastLatitude = northeastLatitude;
            this.northeastLongitude = northeastLongitude;
            this.southwestLatitude = southwestLatitude;
            this.southwestLongitude = southwestLongitude;
            this.sortOrder = sortOrder;

            // searchType has not been assigned yet at this point. When AGENCY_ID is non-empty, a
            // fresh SearchType is created and given that id. When it is empty, searchType stays
            // null and the body is sent with a null searchType.
            if (!TextUtils.isEmpty(BuildConfig.AGENCY_ID)) {
                if (searchType == null) {
                    searchType = new SearchType();
                }

                searchType.setAgencyId(BuildConfig.AGENCY_ID);
            }
        }

        @Override
        protected SearchResult execute(FysPublicApi api) throws Exception {
            // Defaults must be applied before the body is built, because getPublicApiRequest
            // copies the fields exactly as they are.
            checkPreconditions();
            return api.searchProperty(getPublicApiRequest());
        }

        /**
         * Writes defaults into the fields themselves, so they persist on the instance. For
         * example, a null contractType or livingArea is sent as 0, and a null selectedFacets as an
         * empty list. propertyTypes, prices, rooms, baths, coordinates and sortOrder can still
         * reach the body as null.
         */
        private void checkPreconditions() {
            if (livingArea == null) {
                livingArea = 0;
            }

            if (contractType == null) {
                contractType = 0;
            }

            if (selectedFacets == null) {
                selectedFacets = Collections.emptyList();
            }
        }

        /**
         * Copies every field, including a possibly null searchType, into a new
         * PropertySearchPostBody through its chained setters.
         */
        private PropertySearchPostBody getPublicApiRequest() {
            return new PropertySearchPostBody()
                    .setSearchType(searchType)
                    .setQueryId(queryId)
                    .setQueryType(queryType)
                    .setContractType(contractType)
                    .setPropertyTypes(propertyTypes)
                    .setSelectedFacets(selectedFacets)
                    .setMinPrice(minPrice)
                    .setMaxPrice(maxPrice)
                    .setMinRooms(minRooms)
                    .setMinBaths(minBaths)
                    .setLivingArea(livingArea)
                    .setNortheastLatitude(northeastLatitude)
                    .setNortheastLongitude(northeastLongitude)
                    .setSouthwestLatitude(southwestLatitude)
                    .setSouthwestLongitude(southwestLongitude)
                    .setSortOrder(sortOrder);
        }
    }

    /**
     * Takes every filter, including searchType, and fills more defaults than PublicApi before
     * posting a ProPropertySearchPostBody to FysPrivateApi.
     */
    public static class PrivateApi extends SearchPropertyUseCase<FysPrivateApi> {

        public PrivateApi(String queryId, String queryType, Integer contractType, List<Integer> propertyTypes, List<Facet> selectedFacets, Long minPrice, Long maxPrice,
                          Integer minRooms, Integer minBaths, Integer livingArea, String northeastLatitude, String northeastLongitude,
                          String southwestLatitude, String southwestLongitude, SearchType searchType, Integer sortOrder) {

            super(FysPrivateApi.class);
            this.queryId = queryId;
            this.queryType = queryType;
            this.contractType = contractType;
            this.propertyTypes = propertyTypes;
            this.selectedFacets = selectedFacets;
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
            this.minRooms = minRooms;
            this.minBaths = minBaths;
            this.livingArea = livingArea;
            this.northeastLatitude = northeastLatitude;
            this.northeastLongitude = northeastLongitude;
            this.southwestLatitude = southwestLatitude;
            this.southwestLongitude = southwestLongitude;
            this.searchType = searchType;
            this.sortOrder = sortOrder;
        }

        @Override
        protected SearchResult execute(FysPrivateApi api) throws Exception {
            // checkPreconditions must run first so that the body built next has no null queryType
            // or searchType.
            checkPreconditions();
            return api.searchProperty(getPrivateApiRequest());
        }

        /**
         * Beyond the public defaults, a null queryType becomes "Agency" and a null searchType
         * becomes a new empty SearchType. As a result, queryType, searchType, contractType,
         * livingArea and selectedFacets are never null in the private body.
         */
        private void checkPreconditions() {
            if (queryType == null) {
                queryType = "Agency";
            }

            if (livingArea == null) {
                livingArea = 0;
            }

            if (contractType == null) {
                contractType = 0;
            }

            if (selectedFacets == null) {
                selectedFacets = Collections.emptyList();
            }
            if (searchType == null) {
                searchType = new SearchType();
            }
        }

        /**
         * Package-visible, so it can be called without execute. In that case checkPreconditions
         * has not run, and null fields go into the body as they are.
         */
        ProPropertySearchPostBody getPrivateApiRequest() {
            return new ProPropertySearchPostBody()
                    .setQueryId(queryId)
                    .setQueryType(queryType)
                    .setContractType(contractType)
                    .setPropertyTypes(propertyTypes)
                    .setSelectedFacets(selectedFacets)
                    .setMinPrice(minPrice)
                    .setMaxPrice(maxPrice)
                    .setMinRooms(minRooms)
                    .setMinBaths(minBaths)
                    .setLivingArea(livingArea)
                    .setNortheastLatitude(northeastLatitude)
                    .setNortheastLongitude(northeastLongitude)
                    .setSouthwestLatitude(southwestLatitude)
                    .setSouthwestLongitude(southwestLongitude)
                    .setSearchType(searchType)
                    .setSortOrder(sortOrder);
        }
    }
}
