/*
 * Fetches the neighborhood directory from the public API as an array and caches it for one minute
 * under one fixed key. Dirty entries are accepted, and it uses the shared retry policy.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.NeighborhoodDirectoryInfo;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.CacheableRetrofitRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public class GetNeighborhoodDirectoryUseCase extends CacheableRetrofitRequest<NeighborhoodDirectoryInfo[], FysPublicApi> {
	/**
	 * 1000 × 60 = 60,000 ms.
	 */
	private static final long CACHE_EXPIRATION = 1000 * 60; // 1 minute
	
	public GetNeighborhoodDirectoryUseCase() {
		super(NeighborhoodDirectoryInfo[].class, FysPublicApi.class);
	}

	public static GetNeighborhoodDirectoryUseCase create() {
		return new GetNeighborhoodDirectoryUseCase();
	}
	
	@Override
	public String getCacheKey() {
		// The call takes no parameters, so every instance shares this single key, the class simple
		// name.
		return getClass().getSimpleName();
	}
	
	@Override
	public RetryPolicy retryPolicy() {
		return getFysRetryPolicy();
	}
	
	@Override
	protected NeighborhoodDirectoryInfo[] execute(FysPublicApi service) throws Exception {
		return service.getNeighborhoodDirectory();
	}

	@Override
	public long getCacheDurationInMillis() {
		return CACHE_EXPIRATION;
	}

	@Override
	public boolean isAcceptingDirtyCache() {
		return true;
	}
}
