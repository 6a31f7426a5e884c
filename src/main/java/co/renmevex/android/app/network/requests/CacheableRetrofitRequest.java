/*
 * Combines the Retrofit request base with the cache contract. Every cache setting stays abstract,
 * so each concrete request must supply its own key, duration and dirty-cache choice.
 */
package co.renmevex.android.app.network.requests;

public abstract class CacheableRetrofitRequest<ResponseClass, ApiInterfaceClass> extends RetrofitRequest<ResponseClass, ApiInterfaceClass>
		implements Cacheable {

	protected static final String DELIMITER = "_";

	public CacheableRetrofitRequest(Class<ResponseClass> responseClass, Class<ApiInterfaceClass> retrofitServiceClass) {
		super(responseClass, retrofitServiceClass);
	}

	@Override
	public abstract boolean isAcceptingDirtyCache();

	@Override
	public abstract String getCacheKey();

	@Override
	public abstract long getCacheDurationInMillis();

}
