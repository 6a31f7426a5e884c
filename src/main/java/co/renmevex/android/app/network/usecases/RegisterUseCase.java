/*
 * Registers an account through FysPublicApi. All form values are packed into one RegisterPostBody
 * at construction, and execute posts it, returning the Void result of api.register. Retries follow
 * getFysRetryPolicy from the RetrofitRequest base.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import co.renmevex.android.app.network.requests.models.RegisterPostBody;
import com.octo.android.robospice.retry.RetryPolicy;

public class RegisterUseCase extends RetrofitRequest<Void, FysPublicApi> {

    private final RegisterPostBody body;

    public static RegisterUseCase create(String source, String city, String country, String company, String contactName,
                                         String phone, String email, int type, boolean subscribe) {

        return new RegisterUseCase(source, city, country, company, contactName, phone, email, type, subscribe);
    }

    /**
     * type is a plain int. Callers can pass a Type constant's number, for example
     * Type.Agent.value, which is 1.
     */
    public RegisterUseCase(String source, String city, String country, String company, String contactName,
                           String phone, String email, int type, boolean subscribe) {
        super(Void.class, FysPublicApi.class);
        body = new RegisterPostBody(source, city, country, company, contactName, phone, email, type, subscribe);
    }

    @Override
    public RetryPolicy retryPolicy() {
        return getFysRetryPolicy();
    }

    @Override
    protected Void execute(FysPublicApi api) throws Exception {
        return api.register(body);
    }

    /**
     * Each constant's value differs from its ordinal. Broker is declared first, so its ordinal()
     * is 0, but its value is 2. Use value, not ordinal(), when the number is needed.
     */
    public enum Type {
        Broker(2),
        Agent(1),
        Developer(3),
        Owner(4);

        public int value;

        Type(int value) {
            this.value = value;

        }
    }
}
