package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import co.renmevex.android.app.network.requests.models.RegisterPostBody;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * The result type is Void, so execute yields no data, and failure shows only as an exception from
 * api.register.
 */
public class RegisterUseCase extends RetrofitRequest<Void, FysPublicApi> {

    private final RegisterPostBody body;

    public static RegisterUseCase create(String email, String firstName, String lastName, String password1, String password2,
                                         String phoneNumber, String businessName, int invoiceType, boolean conditionsAgreed) {

        return new RegisterUseCase(email, firstName, lastName, password1, password2, phoneNumber, businessName, invoiceType, conditionsAgreed);
    }

    public RegisterUseCase(String email, String firstName, String lastName, String password1, String password2,
                           String phoneNumber, String businessName, int invoiceType, boolean conditionsAgreed) {
        super(Void.class, FysPublicApi.class);
        body = new RegisterPostBody(email, firstName, lastName, password1, password2, phoneNumber, businessName, invoiceType, conditionsAgreed);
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
     * Values do not follow declaration order: Broker is ordinal 0 but value 2, while Agent is
     * ordinal 1 and value 1. Use value, not ordinal(), wherever the number matters.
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
