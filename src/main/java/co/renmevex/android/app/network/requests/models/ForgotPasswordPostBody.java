/*
 * Wraps one email address, which Gson writes as a JSON object with the single key "email".
 */
package co.renmevex.android.app.network.requests.models;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordPostBody {

    @SerializedName("email")
    private final String email;

    public ForgotPasswordPostBody(String email) {
        this.email = email;
    }

}
