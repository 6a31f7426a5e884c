/*
 * Fetches one property's details, either by property id through the public API or by agency and
 * property id through the private API; the two create overloads choose the PublicApi or PrivateApi
 * subclass. The abstract base holds the shared rules: a one-day cache lifetime, dirty entries
 * accepted and the shared retry policy. Each subclass sets the protected ids in its constructor
 * and implements execute against its own API.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.network.apis.FysPrivateApi;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.CacheableRetrofitRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public abstract class GetPropertyDetailUseCase<T> extends CacheableRetrofitRequest<PropertyDetail, T> {
	/**
	 * Set only by PrivateApi; stays null in PublicApi.
	 */
	protected String agencyId;
	protected String propertyId;

	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, computed within int range.
	 */
	private static final long CACHE_EXPIRATION = 1000 * 60 * 60 * 24; // 1 day
	
	public static GetPropertyDetailUseCase create(String propertyId) {
		return new PublicApi(propertyId);
	}

	public static GetPropertyDetailUseCase create(String agencyId, String propertyId) {
		return new PrivateApi(agencyId, propertyId);
	}
	
	public GetPropertyDetailUseCase(Class<T> apiClass) {
		super(PropertyDetail.class, apiClass);
	}
	
	@Override
	public String getCacheKey() {
		// getSimpleName gives PublicApi or PrivateApi, so the same property fetched both ways
		// lands in two separate entries; agencyId is not part of the key.
		return getClass().getSimpleName() + DELIMITER + propertyId;
	}
	
	@Override
	public RetryPolicy retryPolicy() {
		return getFysRetryPolicy();
	}

	@Override
	public long getCacheDurationInMillis() {
		return CACHE_EXPIRATION;
	}

	@Override
	public boolean isAcceptingDirtyCache() {
		return true;
	}

	public static class PublicApi extends GetPropertyDetailUseCase<FysPublicApi> {
		public PublicApi(String propertyId) {
			super(FysPublicApi.class);
			this.propertyId = propertyId;
		}

		@Override
		protected PropertyDetail execute(FysPublicApi service) throws Exception {
			return service.getPropertyById(propertyId);
		}
	}

	public static class PrivateApi extends GetPropertyDetailUseCase<FysPrivateApi> {
		public PrivateApi(String agencyId, String propertyId) {
			super(FysPrivateApi.class);
			this.agencyId = agencyId;
			this.propertyId = propertyId;
		}

		@Override
		protected PropertyDetail execute(FysPrivateApi service) throws Exception {
			return service.getPropertyById(agencyId, propertyId);
		}
	}
}
