/*
 * Static facade over two analytics backends. init() creates a Facebook AppEventsLogger and a
 * FirebaseAnalytics instance from the Application, and each log method fills a Bundle and sends
 * named events to one of them. The Facebook methods use the SDK's standard event and parameter
 * constants. The Firebase methods use the string constants below, and every one of them adds
 * DateUtil.getTimestamp() under "timestamp". Every public method except init calls checkInit()
 * first, so init() must run before any of them, as App.onCreate does.
 */
package co.renmevex.android.app;

import android.app.Application;
import android.os.Bundle;

import co.renmevex.android.app.dto.Facet;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.dto.utils.Facets;
import co.renmevex.android.app.ui.utils.DateUtil;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Helper class around Facebook and Firebase Analytics.
 */
public class AppAnalytics {

    /**
     * Parameter keys and event names sent to Firebase; the strings themselves are what get
     * recorded, so changing one records under a different name.
     */
    private static final String FIREBASE_PROPERTY_ID = "property_id";
    private static final String FIREBASE_AGENCY_ID = "agency_id";
    private static final String FIREBASE_USER_ID = "user_id";
    private static final String FIREBASE_TIMESTAMP = "timestamp";
    private static final String FIREBASE_MIN_PRICE = "min_price";
    private static final String FIREBASE_MAX_PRICE = "max_price";
    private static final String FIREBASE_MIN_BEDROOM = "min_bedroom";
    private static final String FIREBASE_MIN_AREA = "min_area";
    private static final String FIREBASE_CONTRACT_TYPE = "contract_type";
    private static final String FIREBASE_CATEGORY = "category";
    private static final String FIREBASE_SELECTED_FILTERS = "selected_filters";
    private static final String FIREBASE_METHOD = "method";
    private static final String FIREBASE_LOGIN = "login";
    private static final String FIREBASE_LOGOUT = "logout";
    private static final String FIREBASE_INVITE_EVENT = "invite";
    private static final String FIREBASE_SHARE_BUTTON_CLICKED = "share_button_clicked";
    private static final String FIREBASE_MESSAGE_OPENED = "message_opened";
    private static final String FIREBASE_MESSAGE_PHONE_ICON_CLICKED = "message_phone_icon_clicked";
    private static final String FIREBASE_MESSAGE_EMAIL_ICON_CLICKED = "message_email_icon_clicked";
    private static final String FIREBASE_MESSAGE_PROPERTY_CLICKED = "message_property_clicked";
    private static final String FIREBASE_PROPERTY_VIEWED = "property_viewed";
    private static final String FIREBASE_FILTER_EVENT = "filter_event";
    private static final String FIREBASE_SEARCH_CRITERIA = "search_criteria";
    private static final String FIREBASE_PUSH_RECEIVED = "push_received";
    private static final String FIREBASE_ENQUIRY_SENT = "enquiry_sent";
    private static final String FIREBASE_COBROKERING_SENT = "cobrokering_sent";
    private static final String FIREBASE_ENQUIRY_CALL = "enquiry_call_button_clicked";
    private static final String FIREBASE_AGENCY_ID_SENDER = "agency_id_sender";
    private static final String FIREBASE_COBROKERING_CALL = "cobrokering_call_button_clicked";

    /**
     * Both stay null until init(), and checkInit() treats either one being null as not
     * initialized.
     */
    private static AppEventsLogger facebookAnalytics;
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Channel reported as the "method" parameter by logInvite and logShare; value, not the enum
     * constant's name, is the string that is sent.
     */
    public enum Method {
        GOOGLE("Google"),
        FACEBOOK("Facebook"),
        MESSENGER("Messenger"),
        OTHER("Other");

        final String value;

        Method(String value) {
            this.value = value;
        }
    }

    private AppAnalytics() {
    }

    public static void init(Application application) {
        AppEventsLogger.activateApp(application);
        facebookAnalytics = AppEventsLogger.newLogger(application);
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    // Facebook:

    public static void logRegister(String userId, String registrationMethod) {
        checkInit();
        Bundle params = new Bundle();
        params.putString("fb_mobile_launch_source", "userNormalProd");
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
        // The user id is sent in the fb_description parameter.
        params.putString("fb_description", userId);
        facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    public static void logSearch(String criteria, boolean validCriteria) {
        checkInit();
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product_group");
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, criteria);
        // Success is sent as an int flag: 1 when the criteria were valid, 0 otherwise.
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, validCriteria ? 1 : 0);
        facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
    }

    /**
     * Sends up to two VIEWED_CONTENT events, one for each price whose isAvailable() is true, with
     * that price as the value to sum; if neither is available, nothing is sent. Example: rent
     * available with value "1500" and sale unavailable gives a single event valued 1500.0 with the
     * rent currency.
     */
    public static void logPropertyDetailsViewed(PropertyDetail property) {
        checkInit();
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, property.getTypeName());
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, property.getId());
        if (property.getRentPrice().isAvailable()) {
            // The price value is a String, so parseDouble throws NumberFormatException if it is
            // not numeric, and nothing further is logged.
            double rentPrice = Double.parseDouble(property.getRentPrice().getValue());
            String currency = property.getRentPrice().getCurrency();
            // Copying params keeps the rent currency out of the shared bundle, so the sale event
            // below carries only its own currency.
            Bundle rentBundle = new Bundle(params);
            rentBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
            facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, rentPrice, rentBundle);
        }
        if (property.getSalePrice().isAvailable()) {
            double salePrice = Double.parseDouble(property.getSalePrice().getValue());
            String currency = property.getSalePrice().getCurrency();
            Bundle saleBundle = new Bundle(params);
            saleBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
            facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, salePrice, saleBundle);
        }
    }

    // Firebase:

    public static void logEnquiryCall(String userId, String propertyId, String agencyId, String title) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_USER_ID, userId);
        bundle.putString(FIREBASE_PROPERTY_ID, propertyId);
        bundle.putString(FIREBASE_AGENCY_ID, agencyId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_ENQUIRY_CALL, bundle);
    }

    public static void logEnquirySent(String userId, String propertyId, String originId, String message, String replyTo, String name,
                                      String phone, String phoneCountryCode, String language) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_USER_ID, userId);
        bundle.putString(FIREBASE_PROPERTY_ID, propertyId);
        // The origin id is recorded under the agency_id key.
        bundle.putString(FIREBASE_AGENCY_ID, originId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_ENQUIRY_SENT, bundle);
    }

    public static void logPropertyViewed(String propertyId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_PROPERTY_ID, propertyId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_PROPERTY_VIEWED, bundle);
    }

    public static void logUserLogout(String userId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_USER_ID, userId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        // Same event name as logAgencyLogout; the two are told apart only by whether user_id or
        // agency_id is set.
        firebaseAnalytics.logEvent(FIREBASE_LOGOUT, bundle);
    }

    public static void logAgencyLogout(String agencyId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_AGENCY_ID, agencyId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_LOGOUT, bundle);
    }

    public static void logCallIcon(String userId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_MESSAGE_PHONE_ICON_CLICKED, bundle);
    }

    public static void logEmailIcon(String userId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_MESSAGE_EMAIL_ICON_CLICKED, bundle);
    }

    public static void logPropertyLink(String userId, String propertyId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_PROPERTY_ID, propertyId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_MESSAGE_PROPERTY_CLICKED, bundle);
        // The same bundle is logged under two names, so a clicked property link also counts as a
        // property view.
        firebaseAnalytics.logEvent(FIREBASE_PROPERTY_VIEWED, bundle);
    }

    public static void logMessageOpen(String notificationId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_MESSAGE_OPENED, bundle);
    }

    public static void logLogin(String userId, String agencyId) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_AGENCY_ID, agencyId);
        bundle.putString(FIREBASE_USER_ID, userId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_LOGIN, bundle);
    }

    public static void logInvite(Method method) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_METHOD, method.value);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_INVITE_EVENT, bundle);
    }

    public static void logPushReceived(String userId, String propertyId, List<String> agencyIds) {
        checkInit();
        Bundle bundle = new Bundle();

        // Only the first agency id is sent; a null or empty list leaves agency_id out of the
        // bundle.
        if ((agencyIds != null) && (!agencyIds.isEmpty())) {
            bundle.putString(FIREBASE_AGENCY_ID, agencyIds.get(0));
        }

        bundle.putString(FIREBASE_USER_ID, userId);
        bundle.putString(FIREBASE_PROPERTY_ID, propertyId);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        // Method "Parse" marks this delivery path; logPushReceivedFirebase sends the same event
        // name with "Firebase", so the method parameter tells the two apart.
        bundle.putString(FIREBASE_METHOD, "Parse");
        firebaseAnalytics.logEvent(FIREBASE_PUSH_RECEIVED, bundle);
    }

    public static void logPushReceivedFirebase() {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_METHOD, "Firebase");
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_PUSH_RECEIVED, bundle);
    }

    public static void logShare(String propertyId, Method method) {
        checkInit();
        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_PROPERTY_ID, propertyId);
        bundle.putString(FIREBASE_METHOD, method.value);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_SHARE_BUTTON_CLICKED, bundle);
    }

    public static void logFilterEvent(List<Facet> facets) {
        checkInit();
        Bundle bundle = new Bundle();
        // Facets.asString turns the selected facets into a single string parameter.
        bundle.putString(FIREBASE_SELECTED_FILTERS, Facets.asString(facets));
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_FILTER_EVENT, bundle);
    }

    public static void logSearchCriteria(int bedRooms, long maxPrice, int contract, String category,
                                         long minPrice, double area) {
        checkInit();
        Bundle bundle = new Bundle();
        // Numbers are sent as strings built by concatenation, so a double area of 80 becomes
        // "80.0" while longs and ints carry no decimal part.
        bundle.putString(FIREBASE_MIN_PRICE, minPrice + "");
        bundle.putString(FIREBASE_MAX_PRICE, maxPrice + "");
        bundle.putString(FIREBASE_MIN_BEDROOM, bedRooms + "");
        bundle.putString(FIREBASE_MIN_AREA, area + "");
        bundle.putString(FIREBASE_CONTRACT_TYPE, contract + "");
        bundle.putString(FIREBASE_CATEGORY, category);
        bundle.putString(FIREBASE_TIMESTAMP, DateUtil.getTimestamp());
        firebaseAnalytics.logEvent(FIREBASE_SEARCH_CRITERIA, bundle);
    }

    // Misc:

    public static void logStartListView() {
        checkInit();

    }

    public static void logStartMapView() {
        checkInit();

    }

    /**
     * Throws an unchecked RuntimeException with a clear message, so a missing init() fails here
     * and not later as a NullPointerException on a null logger.
     */
    private static void checkInit() {
        if (facebookAnalytics == null || firebaseAnalytics == null) {
            throw new RuntimeException("AppAnalytics has not been initialized, make sure to call init() first.");
        }
    }
}
