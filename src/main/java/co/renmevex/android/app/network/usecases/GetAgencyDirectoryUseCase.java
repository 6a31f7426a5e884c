/*
 * Fetches the agency directory from the public API as an array of AgencyDirectoryInfo, taking no
 * parameters and using the base request's shared retry policy.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.AgencyDirectoryInfo;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public class GetAgencyDirectoryUseCase extends RetrofitRequest<AgencyDirectoryInfo[], FysPublicApi> {
	public GetAgencyDirectoryUseCase() {
		// The array class tells the base request what result type to expect.
		super(AgencyDirectoryInfo[].class, FysPublicApi.class);
	}

	public static GetAgencyDirectoryUseCase create() {
		return new GetAgencyDirectoryUseCase();
	}
	
	@Override
	public RetryPolicy retryPolicy() {
		return getFysRetryPolicy();
	}
	
	@Override
	protected AgencyDirectoryInfo[] execute(FysPublicApi service) throws Exception {
		return service.getAgencyDirectory();
	}
}
