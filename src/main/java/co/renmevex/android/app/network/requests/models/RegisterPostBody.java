/*
 * Carries a registration form: the constructor sets all nine fields, and Gson writes them under
 * keys that sometimes differ from the Java names, such as company to "company_name" and email to
 * "contact_email".
 */
package co.renmevex.android.app.network.requests.models;

import com.google.gson.annotations.SerializedName;

public class RegisterPostBody {

    @SerializedName("source")
    String source;

    @SerializedName("city")
    String city;

    @SerializedName("country")
    String country;

    @SerializedName("company_name")
    String company;

    @SerializedName("contact_name")
    String contactName;

    @SerializedName("contact_phone")
    String phone;

    @SerializedName("contact_email")
    String email;

    /**
     * type and subscribe are primitives, so they can never be null and are always written, as 0 or
     * false if the caller passes those values.
     */
    @SerializedName("type")
    int type;

    @SerializedName("do_subscribe")
    boolean subscribe;

    /**
     * Seven String parameters come in a row, so swapping two of them compiles without error; the
     * order must match the field order shown.
     */
    public RegisterPostBody(String source, String city, String country, String company,
                            String contactName, String phone, String email, int type, boolean subscribe) {
        this.source = source;
        this.city = city;
        this.country = country;
        this.company = company;
        this.contactName = contactName;
        this.phone = phone;
        this.email = email;
        this.type = type;
        this.subscribe = subscribe;
    }

}
