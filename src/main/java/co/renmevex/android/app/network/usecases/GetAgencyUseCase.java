/*
 * Fetches one agency by id from the public API as a cacheable request: each id gets its own cache
 * entry, entries last one week, and dirty entries are still accepted.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.CacheableRetrofitRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public class GetAgencyUseCase extends CacheableRetrofitRequest<Agency, FysPublicApi> {
	/**
	 * 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, small enough to stay within int arithmetic before
	 * widening to long.
	 */
	private static final long CACHE_EXPIRATION = 1000 * 60 * 60 * 24 * 7; // 1 week
	
	private final String agencyId;
	
	public GetAgencyUseCase(String agencyId) {
		super(Agency.class, FysPublicApi.class);
		this.agencyId = agencyId;
	}

	public static GetAgencyUseCase create(String agencyId) {
		return new GetAgencyUseCase(agencyId);
	}
	
	@Override
	public String getCacheKey() {
		// For id "42" the key is the class simple name, then DELIMITER, then "42".
		return getClass().getSimpleName() + DELIMITER + agencyId;
	}
	
	@Override
	public RetryPolicy retryPolicy() {
		return getFysRetryPolicy();
	}
	
	@Override
	protected Agency execute(FysPublicApi service) throws Exception {
		return service.getAgency(agencyId);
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
