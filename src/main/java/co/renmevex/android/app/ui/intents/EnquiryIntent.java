/*
 * Builds an explicit intent that opens EnquiryActivity, copying a representant's company contact
 * details and picture plus the property's id, title, external id and url into extras. Every key is
 * FysIntent.EXTRA plus a suffix, and the receiving activity reads the values back through these
 * same constants.
 */
package co.renmevex.android.app.ui.intents;

import android.content.Context;

import co.renmevex.android.app.dto.Representant;
import co.renmevex.android.app.ui.screens.enquiry.EnquiryActivity;

public class EnquiryIntent extends FysIntent {

    /**
     * Keys share the FysIntent.EXTRA prefix, so EXTRA_ID is "co.renmevex.intent.extra.id".
     */
    public static final String EXTRA_ID = EXTRA + "id";
    public static final String EXTRA_COMPANY_NAME = EXTRA + "company.name";
    public static final String EXTRA_COMPANY_LOGO = EXTRA + "company.logo";
    public static final String EXTRA_REPRESENTANT_PICTURE = EXTRA + "representant.pciture";
    public static final String EXTRA_COMPANY_PHONE = EXTRA + "company.phone";
    public static final String EXTRA_COMPANY_EMAIL = EXTRA + "company.email";
    public static final String EXTRA_COMPANY_URL = EXTRA + "company.url";

    /**
     * Resolves to the same key string as PropertyDetailIntent.EXTRA_PROPERTY_ID, so both intents
     * store the property id under one name.
     */
    public static final String EXTRA_PROPERTY_ID = EXTRA + "property.id";
    public static final String EXTRA_PROPERTY_TITLE = EXTRA + "property.title";
    public static final String EXTRA_PROPERTY_EXTERNAL_ID = EXTRA + "property.external.id";
    public static final String EXTRA_PROPERTY_URL = EXTRA + "property.url";


    public EnquiryIntent(Context context, Representant representant, String propertyId, String propertyTitle, String propertyExternalId, String propertyUrl) {
        // representant must be non-null: each of its getters is called below, so a null argument
        // throws NullPointerException before any extra is written.
        super(context, EnquiryActivity.class);

        putExtra(EXTRA_ID, representant.getId());
        putExtra(EXTRA_COMPANY_NAME, representant.getCompanyName());
        putExtra(EXTRA_COMPANY_LOGO, representant.getCompanyLogo());
        putExtra(EXTRA_REPRESENTANT_PICTURE, representant.getRepresentantPicture());
        putExtra(EXTRA_COMPANY_PHONE, representant.getCompanyPhone());
        putExtra(EXTRA_COMPANY_EMAIL, representant.getCompanyEmail());
        putExtra(EXTRA_COMPANY_URL, representant.getCompanyUrl());

        // The four property values are plain Strings and may be null; putExtra stores a null
        // String without complaint.
        putExtra(EXTRA_PROPERTY_ID, propertyId);
        putExtra(EXTRA_PROPERTY_TITLE, propertyTitle);
        putExtra(EXTRA_PROPERTY_EXTERNAL_ID, propertyExternalId);
        putExtra(EXTRA_PROPERTY_URL, propertyUrl);
    }


}
