/*
 * Fetches the project directory from the public API as a ProjectDirectoryInfo array, taking no
 * parameters and using the base request's shared retry policy.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.ProjectDirectoryInfo;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public class GetProjectDirectoryUseCase extends RetrofitRequest<ProjectDirectoryInfo[], FysPublicApi> {
	public GetProjectDirectoryUseCase() {
		super(ProjectDirectoryInfo[].class, FysPublicApi.class);
	}
	
	public static GetProjectDirectoryUseCase create() {
		return new GetProjectDirectoryUseCase();
	}
	
	@Override
	public RetryPolicy retryPolicy() {
		return getFysRetryPolicy();
	}
	
	@Override
	protected ProjectDirectoryInfo[] execute(FysPublicApi service) throws Exception {
		return service.getProjectDirectory();
	}
}
