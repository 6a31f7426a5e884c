/*
 * Holds the JSON body of an enquiry: Gson writes the sender, representant, property and message
 * under the keys in their annotations, and the one constructor sets all four.
 */
package co.renmevex.android.app.network.requests.models;

import co.renmevex.android.app.dto.EnquiryProperty;
import co.renmevex.android.app.dto.EnquiryRepresentant;
import co.renmevex.android.app.dto.EnquirySender;

import com.google.gson.annotations.SerializedName;

public class EnquiryPostBody {

    @SerializedName("sender")
    EnquirySender sender;

    @SerializedName("representant")
    EnquiryRepresentant representant;

    @SerializedName("property")
    EnquiryProperty property;

    @SerializedName("message")
    String message;

    /**
     * The message is the first parameter but the last field, so callers must follow this parameter
     * order and not the field order.
     */
    public EnquiryPostBody(String message, EnquirySender sender, EnquiryRepresentant representant, EnquiryProperty property) {
        this.sender = sender;
        this.representant = representant;
        this.property = property;
        this.message = message;
    }

}
