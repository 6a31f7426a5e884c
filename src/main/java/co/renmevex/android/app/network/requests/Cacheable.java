/*
 * Describes the cache settings a request exposes: its key, lifetime and whether dirty cache is
 * acceptable.
 */
package co.renmevex.android.app.network.requests;

public interface Cacheable {

	boolean isAcceptingDirtyCache();

	String getCacheKey();

	long getCacheDurationInMillis();
}
