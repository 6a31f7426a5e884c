/*
 * Puts a SearchCriteriaQuery in place as the result of a cacheable request without any network
 * call. loadDataFromNetwork returns the query given to create, and the result is tied to the fixed
 * key KEY_SEARCH_CRITERIA_CACHE. As a side effect, it clears the app controller's
 * initial-search-criteria flag and stores the query's contract type as the rent-or-sale value.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.App;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.network.requests.CacheableSpiceRequest;

import com.google.common.base.Optional;

public class SaveSearchCriteriaCacheUseCase extends CacheableSpiceRequest<SearchCriteriaQuery> {
    /**
     * Package-visible so other code in this package can name the same cache entry. Every instance
     * uses this one key.
     */
    static final String KEY_SEARCH_CRITERIA_CACHE = "KEY_SEARCH_CRITERIA_CACHE";
    private final Optional<SearchCriteriaQuery> searchCriteriaQueryOptional;

    private SaveSearchCriteriaCacheUseCase(SearchCriteriaQuery searchCriteriaQuery) {
        super(SearchCriteriaQuery.class);
        // Guava's Optional.of throws NullPointerException on null, so create(null) fails here
        // rather than later in loadDataFromNetwork.
        searchCriteriaQueryOptional = Optional.of(searchCriteriaQuery);
    }

    public static SaveSearchCriteriaCacheUseCase create(SearchCriteriaQuery searchCriteriaQuery) {
        return new SaveSearchCriteriaCacheUseCase(searchCriteriaQuery);
    }

    @Override
    public SearchCriteriaQuery loadDataFromNetwork() throws Exception {
        SearchCriteriaQuery searchCriteriaQuery = searchCriteriaQueryOptional.get();
        App.getAppController().getInitialSearchCriteria().set(false);
        // The rent-or-sale value is read from the query itself, so it always matches the criteria
        // being saved.
        App.getAppController().getRentOrSale().set(searchCriteriaQuery.getContractType());
        return searchCriteriaQuery;
    }

    @Override
    public long getCacheDurationInMillis() {
        return -1L;
    }

    @Override
    public String getCacheKey() {
        return KEY_SEARCH_CRITERIA_CACHE;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }
}
