/*
 * Static holder that remembers the current agency in a private SharedPreferences file. init must
 * run first, because subscribeToAgency and removeAgency both use the prefs it sets.
 */
package co.renmevex.android.app.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class FirebaseTopicHelper {

    private static SharedPreferences prefs;

    private static final String TAG_PRO = "fys_agent";

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void subscribeToPro() {
    }

    private FirebaseTopicHelper() {
    }

    private static final String KEY_AGENCY = "key.agency";
    private static final String TAG_AGENCY = "agency_";
    private static final String PREFERENCES_NAME = "firebase.topic.helper";

    public static void subscribeToAgency(@NonNull String agency) {
        // Clearing first means only one agency is stored at a time: subscribing to a second agency
        // replaces the first.
        removeAgency();
        prefs.edit().putString(KEY_AGENCY, agency).apply();
    }

    public static void removeAgency() {
        prefs.getString(KEY_AGENCY, null);
        prefs.edit().remove(KEY_AGENCY).apply();
    }

}
