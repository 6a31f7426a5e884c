/*
 * Logs in through FysPrivateApi. The post body is built once from the email and password at
 * construction. execute sends it, copies the credentials onto the returned Account, and hands that
 * account to the AuthTokenManager given to create or the constructor. Unlike the other use cases
 * here, retryPolicy returns null instead of getFysRetryPolicy.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.dto.Account;
import co.renmevex.android.app.network.apis.FysPrivateApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import co.renmevex.android.app.network.requests.models.LoginPostBody;
import com.octo.android.robospice.retry.RetryPolicy;

public class LoginUseCase extends RetrofitRequest<Account, FysPrivateApi> {
    private final LoginPostBody body;
    private final String email;
    private final String password;
    /**
     * This is its own field, passed in by the caller and used only in execute. It is separate from
     * the AuthTokenManager member that the injector sets on the RetrofitRequest base.
     */
    private final AuthTokenManager tokenManager;

    public static LoginUseCase create(AuthTokenManager tokenManager, String email, String password) {
        return new LoginUseCase(tokenManager, email, password);
    }

    public LoginUseCase(AuthTokenManager tokenManager, String email, String password) {
        super(Account.class, FysPrivateApi.class);
        this.tokenManager = tokenManager;
        this.email = email;
        this.password = password;
        body = new LoginPostBody(email, password);
    }

    @Override
    protected Account execute(FysPrivateApi api) throws Exception {
        Account account = api.login(body);
        // Credentials are set before tokenManager.login. That way the account passed to the
        // manager, and returned to the caller, carries the email and password given here, whatever
        // the response held.
        account.setEmail(email);
        account.setPassword(password);
        tokenManager.login(account);
        return account;
    }

    @Override
    public RetryPolicy retryPolicy() {
        return null;
    }
}
