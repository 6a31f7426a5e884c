/*
 * Requests place details through GoogleApi, passing the reference and API key fixed at
 * construction straight to the service call. It uses the same retry policy as the other use cases
 * here.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.PlaceDetailsResponse;
import co.renmevex.android.app.network.apis.GoogleApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public class GetPlaceDetailsUseCase extends RetrofitRequest<PlaceDetailsResponse, GoogleApi> {
	private final String reference;
	private final String api_key;

	public GetPlaceDetailsUseCase(String reference, String api_key) {
		super(PlaceDetailsResponse.class, GoogleApi.class);
		this.reference = reference;
		this.api_key = api_key;
	}

	public static GetPlaceDetailsUseCase create(String reference, String api_key) {
		return new GetPlaceDetailsUseCase(reference, api_key);
	}

	@Override
	public RetryPolicy retryPolicy() {
		return getFysRetryPolicy();
	}

	@Override
	protected PlaceDetailsResponse execute(GoogleApi service) throws Exception {
		// Neither argument is checked here; both are sent as given.
		return service.getPlaceDetails(reference, api_key);
	}
}
