/*
 * Retry policy built on the library's default count, delay and backoff values. Each retry is
 * logged as a warning with the API name, the retries left, the error and the time since the policy
 * was built. An error is also logged once no retries remain.
 */
package co.renmevex.android.app.network.requests;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

import timber.log.Timber;

/**
 * Custom retry policy to be applied to api calls, by default, will be retry 3
 * times with 2500 millis interval
 */
class FysRetryPolicy extends DefaultRetryPolicy {

	private final static String TAG = FysRetryPolicy.class.getSimpleName();
	/**
	 * Set once at construction, so the logged elapsed time covers all attempts of the request, not
	 * just the latest.
	 */
	private final long createAt;
	private final String apiName;

	FysRetryPolicy(final String apiName) {
		super(DEFAULT_RETRY_COUNT, DEFAULT_DELAY_BEFORE_RETRY, DEFAULT_BACKOFF_MULT);
		this.createAt = System.currentTimeMillis();
		this.apiName = apiName;
	}

	@Override
	public void retry(final SpiceException e) {
		// The parent runs first, so the count read next already reflects this attempt.
		super.retry(e);
		int retryCount = getRetryCount();
		final StringBuilder builder = new StringBuilder();
		builder.append("API: ");
        builder.append(apiName);
        builder.append(", ");
		builder.append("Retry left: ");
        builder.append(retryCount);
        builder.append(", ");
		builder.append(e);
        // Appended straight after the exception text with no separator, because the helper
        // supplies its own leading space, as in " (3120ms)".
        builder.append(getDisplayDurationInMillis());

        Timber.tag(TAG).w(builder.toString());
		if (retryCount <= 0) {
            Timber.tag(TAG).e(e, builder.toString());
		}
	}

	private String getDisplayDurationInMillis() {
		return " (" + (System.currentTimeMillis() - createAt) + "ms)";
	}
}
