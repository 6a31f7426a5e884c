/*
 * Builds a login body whose one JSON field, "value", carries the credentials as a single encoded
 * string.
 */
package co.renmevex.android.app.network.requests.models;

import android.util.Base64;

import com.google.common.base.Charsets;
import com.google.gson.annotations.SerializedName;

public class LoginPostBody {

    @SerializedName("value")
    final String value;

    // base64_encode(email_or_username:password)
    public LoginPostBody(String username, String password) {
        String value = username + ':' + password;
        // The joined text is turned into UTF-8 bytes, so non-ASCII characters survive, and NO_WRAP
        // keeps the Base64 output on one line; for example "ab" and "cd" give "ab:cd", which
        // encodes to "YWI6Y2Q=".
        this.value = Base64.encodeToString(value.getBytes(Charsets.UTF_8), Base64.NO_WRAP);
    }

}
