/*
 * Base for Retrofit-backed RoboSpice requests. Subclasses supply a retry policy and the call made
 * on the service, while this class logs each network load. Any RetrofitError becomes a
 * FysException carrying the URL and message, plus the status, reason and headers when a response
 * exists. The two public fields are filled by the Dagger members injector, not by the constructor.
 */
package co.renmevex.android.app.network.requests;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.exceptions.FysException;
import com.octo.android.robospice.retry.RetryPolicy;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import com.google.common.base.Optional;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public abstract class RetrofitRequest<ResponseClass, ApiInterfaceClass>
             extends RetrofitSpiceRequest<ResponseClass, ApiInterfaceClass> {

	private static final String TAG = RetrofitRequest.class.getSimpleName();

    @Inject public AuthTokenManager authTokenManager;

    @Inject public Application application;


    public RetrofitRequest(final Class<ResponseClass> responseClass,
                           final Class<ApiInterfaceClass> retrofitServiceClass) {
        super(responseClass, retrofitServiceClass);
        // retryPolicy() runs from this constructor, before a subclass's own field initialisers, so
        // an override must not depend on them.
        setRetryPolicy(retryPolicy());
    }

    public abstract RetryPolicy retryPolicy();

    protected RetryPolicy getFysRetryPolicy() {
        return new FysRetryPolicy(getApiName());
    }

    private String getApiName() {
        return this.getClass().getName();
    }

    @Override
	public final ResponseClass loadDataFromNetwork() throws Exception {
		Timber.tag(TAG).i("API: %s", getApiName());
		final ApiInterfaceClass service = getService();
		try {
			return execute(service);
		} catch (RetrofitError error) {
			throw fysApiError(error);
		}
	}

	protected abstract ResponseClass execute(final ApiInterfaceClass service) throws Exception;

    private FysException fysApiError(final RetrofitError error) throws FysException {
	    final StringBuilder builder = new StringBuilder();
		builder.append("Url: ").append(error.getUrl()).append("\n");
		builder.append("Msg: ").append(error.getMessage()).append("\n");
        // The response is null when no HTTP reply arrived, so the status, reason and header lines
        // appear only when one exists.
        final Optional<Response> response =  Optional.fromNullable(error.getResponse());
        if (response.isPresent()) {
            builder.append("Status: ").append(response.get().getStatus()).append("\n");
            builder.append("Reason: ").append(response.get().getReason()).append("\n");
            builder.append("Header: ").append(response.get().getHeaders()).append("\n");
        }
		Timber.tag(TAG).e(builder.toString());
		FysException fysException = new FysException(builder.toString());
        Timber.e(fysException, TAG, "");
		throw fysException;
	}
}
