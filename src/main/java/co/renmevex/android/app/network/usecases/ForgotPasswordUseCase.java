/*
 * Sends a password-reset request for one email through the public API: the email is wrapped in a
 * post body when the request is built, and execute hands that body to the service, returning no
 * payload.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import co.renmevex.android.app.network.requests.models.ForgotPasswordPostBody;
import com.octo.android.robospice.retry.RetryPolicy;

public class ForgotPasswordUseCase extends RetrofitRequest<Void, FysPublicApi> {
	/**
	 * Built once in the constructor, so each call to execute sends the same body.
	 */
	private final ForgotPasswordPostBody body;

	public ForgotPasswordUseCase(String email) {
		super(Void.class, FysPublicApi.class);
		this.body = new ForgotPasswordPostBody(email);
	}

	public static ForgotPasswordUseCase create(String email) {
		return new ForgotPasswordUseCase(email);
	}

	@Override
	public RetryPolicy retryPolicy() {
		return getFysRetryPolicy();
	}

	@Override
	protected Void execute(FysPublicApi service) throws Exception {
		return service.forgotPassword(body);
	}
}
