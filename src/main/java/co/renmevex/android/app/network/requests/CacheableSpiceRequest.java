/*
 * Base for plain RoboSpice requests that carry cache settings but no Retrofit service or injected
 * fields. Subclasses supply the response type and all three cache values.
 */
package co.renmevex.android.app.network.requests;

import com.octo.android.robospice.request.SpiceRequest;

public abstract class CacheableSpiceRequest<ResponseClass> extends SpiceRequest<ResponseClass> implements Cacheable {

	protected CacheableSpiceRequest(Class<ResponseClass> responseClass) {
		super(responseClass);
	}

	@Override
	public abstract boolean isAcceptingDirtyCache();

	@Override
	public abstract String getCacheKey();

	@Override
	public abstract long getCacheDurationInMillis();

}
