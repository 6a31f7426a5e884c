/*
 * Sends one enquiry as a request object. The constructor packs the message, sender, representant
 * and property into a single EnquiryPostBody. execute later posts that body through the
 * FysPublicApi and returns the EnquiryResponse. Retries follow the shared policy from
 * getFysRetryPolicy.
 */
package co.renmevex.android.app.network.usecases;

import co.renmevex.android.app.dto.EnquiryProperty;
import co.renmevex.android.app.dto.EnquiryRepresentant;
import co.renmevex.android.app.dto.EnquiryResponse;
import co.renmevex.android.app.dto.EnquirySender;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import co.renmevex.android.app.network.requests.models.EnquiryPostBody;
import com.octo.android.robospice.retry.RetryPolicy;

public class SendEnquiryUseCase extends RetrofitRequest<EnquiryResponse, FysPublicApi> {

    /**
     * Built once in the constructor and reused unchanged by every execute call.
     */
    private final EnquiryPostBody body;

    public SendEnquiryUseCase(String message,
                              EnquirySender sender,
                              EnquiryRepresentant representant,
                              EnquiryProperty property) {
        super(EnquiryResponse.class, FysPublicApi.class);
        body = new EnquiryPostBody(message, sender, representant, property);
    }

    public static SendEnquiryUseCase create(String message, EnquirySender sender, EnquiryRepresentant representant, EnquiryProperty property) {
        return new SendEnquiryUseCase(message, sender, representant, property);
    }

    @Override
    public RetryPolicy retryPolicy() {
        return getFysRetryPolicy();
    }

    @Override
    protected EnquiryResponse execute(FysPublicApi api) throws Exception {
        // Any exception thrown by sendEnquiry propagates out of execute to the caller.
        return api.sendEnquiry(body);
    }
}
