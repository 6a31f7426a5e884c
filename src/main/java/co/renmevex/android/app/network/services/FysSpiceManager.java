/*
 * Adds cache-aware execute overloads to RoboSpice's SpiceManager. Each public overload funnels
 * into one private method, passing a null listener when none is given and an absent Optional when
 * no expiry is given. Requests that implement Cacheable run with their own cache key and either an
 * explicit expiry or the request's default duration; any other request goes straight to the plain
 * library execute, and any expiry passed with it is ignored.
 */
package co.renmevex.android.app.network.services;

import co.renmevex.android.app.network.requests.Cacheable;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import com.google.common.base.Optional;

public class FysSpiceManager extends SpiceManager {

    public FysSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }

    /**
     * The listener is null here, so the result is only cached or dropped and no callback runs.
     */
    public final <T> void execute(SpiceRequest<T> request) {
        execute(request, null, Optional.<Long>absent());
    }

    public final <T> void execute(SpiceRequest<T> request, long cacheExpiryDuration) {
        execute(request, null, Optional.of(cacheExpiryDuration));
    }

    /**
     * Overrides the library's two-argument execute, so callers going through SpiceManager still
     * get the Cacheable handling below.
     */
    @Override
    public final <T> void execute(SpiceRequest<T> request, RequestListener<T> listener) {
        execute(request, listener, Optional.<Long>absent());
    }

    public final <T> void execute(SpiceRequest<T> request, RequestListener<T> listener,
                            long cacheExpiryDuration) {
        execute(request, listener, Optional.of(cacheExpiryDuration));
    }

    private <T> void execute(SpiceRequest<T> request, RequestListener<T> listener,
                             Optional<Long> cacheExpiryDuration) {
        if (request instanceof Cacheable) {
            Cacheable cacheable = ((Cacheable) request);
            String cacheKey = cacheable.getCacheKey();
            // An explicit expiry wins over the request's own: with execute(req, 60000) and
            // getCacheDurationInMillis() returning 300000, 60000 ms is used; with no expiry given,
            // 300000 ms is used.
            long cacheDuration = cacheExpiryDuration.or(cacheable.getCacheDurationInMillis());
            // With dirty cache accepted, cached data is served first and the network is used only
            // once the data is older than cacheDuration; otherwise the cache-keyed execute is
            // used.
            if (cacheable.isAcceptingDirtyCache()) {
                getFromCacheAndLoadFromNetworkIfExpired(request, cacheKey, cacheDuration, listener);
            } else {
                execute(request, cacheKey, cacheDuration, listener);
            }

        } else {
            // A request that is not Cacheable gets no cache key, so cacheExpiryDuration has no
            // effect on it.
            super.execute(request, listener);
        }
    }

}
