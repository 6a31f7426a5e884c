/*
 * Explicit intent opening StreetViewActivity with a title and the latitude and longitude to show,
 * stored under prefixed keys as a String and two doubles.
 */
package co.renmevex.android.app.ui.intents;

import android.content.Context;

import co.renmevex.android.app.ui.screens.streetview.StreetViewActivity;

public class StreetViewIntent extends FysIntent {


    public static final String EXTRA_TITLE = EXTRA + "title";
    public static final String EXTRA_LAT = EXTRA + "lat";
    public static final String EXTRA_LNG = EXTRA + "lng";

    public StreetViewIntent(Context context, String title, double lat, double lng) {
        super(context, StreetViewActivity.class);

        putExtra(EXTRA_TITLE, title);
        putExtra(EXTRA_LAT, lat);
        putExtra(EXTRA_LNG, lng);

    }
}
