package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.SearchResult;
import co.renmevex.android.app.network.requests.CacheableSpiceRequest;

/**
 * A request that merely serves to cache the search result
 */
public class GetCachedSearchResultUseCase extends CacheableSpiceRequest<SearchResult> {
	private static final long EXPIRY_TIME = 0;
	/**
	 * One constant key, so all instances share a single stored search result.
	 */
	private static final String KEY_CACHE = SaveSearchResultCacheUseCase.KEY_SEARCH_RESULT_CACHE;

	/**
	 * Only create() can build one.
	 */
	private GetCachedSearchResultUseCase() {
		super(SearchResult.class);
	}

	public static GetCachedSearchResultUseCase create() {
		return new GetCachedSearchResultUseCase();
	}

	@Override
	public SearchResult loadDataFromNetwork() throws Exception {
		// No network access here; an empty SearchResult is returned.
		return new SearchResult();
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
