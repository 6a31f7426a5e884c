/*
 * Holds a SearchResult and returns it from loadDataFromNetwork without contacting the network. The
 * result is tied to the fixed key KEY_SEARCH_RESULT_CACHE. Unlike the criteria save, it has no
 * side effects on the app controller.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.SearchResult;
import co.renmevex.android.app.network.requests.CacheableSpiceRequest;

import com.google.common.base.Optional;

public class SaveSearchResultCacheUseCase extends CacheableSpiceRequest<SearchResult> {
    /**
     * Package-visible so other code in this package can refer to the same entry.
     */
    static final String KEY_SEARCH_RESULT_CACHE = "KEY_SEARCH_RESULT_CACHE";
    private final Optional<SearchResult> searchResultOptional;

    private SaveSearchResultCacheUseCase(SearchResult searchResult) {
        super(SearchResult.class);
        // Optional.of rejects null with NullPointerException, so create(null) fails at once.
        searchResultOptional = Optional.of(searchResult);
    }

    public static SaveSearchResultCacheUseCase create(SearchResult searchResult) {
        return new SaveSearchResultCacheUseCase(searchResult);
    }

    @Override
    public SearchResult loadDataFromNetwork() throws Exception {
        return searchResultOptional.get();
    }

    @Override
    public long getCacheDurationInMillis() {
        return -1L;
    }

    @Override
    public String getCacheKey() {
        return KEY_SEARCH_RESULT_CACHE;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }
}
