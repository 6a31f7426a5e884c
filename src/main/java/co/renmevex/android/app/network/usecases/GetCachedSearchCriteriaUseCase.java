package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.network.requests.CacheableSpiceRequest;

/**
 * A request that merely serves to cache the search criteria
 */
public class GetCachedSearchCriteriaUseCase extends CacheableSpiceRequest<SearchCriteriaQuery> {
	private static final long EXPIRY_TIME = 0;
	/**
	 * Fixed key: every instance reads and writes the same single cache entry.
	 */
	private static final String KEY_CACHE = SaveSearchCriteriaCacheUseCase.KEY_SEARCH_CRITERIA_CACHE;
	
	/**
	 * Private, so instances come only from create().
	 */
	private GetCachedSearchCriteriaUseCase() {
		super(SearchCriteriaQuery.class);
	}

	public static GetCachedSearchCriteriaUseCase create() {
		return new GetCachedSearchCriteriaUseCase();
	}

	@Override
	public SearchCriteriaQuery loadDataFromNetwork() throws Exception {
		// Nothing is fetched; the result is a new empty query.
		return new SearchCriteriaQuery();
	}

	@Override
	public long getCacheDurationInMillis() {
		return EXPIRY_TIME;
	}

	@Override
	public String getCacheKey() {
		return KEY_CACHE;
	}

	/**
	 * @return true so that cached data is accepted even when dirty.
	 */
	@Override
	public boolean isAcceptingDirtyCache() {
		return true;
	}
}
