package co.renmevex.android.app.ui.intents;

import android.content.Context;

import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;

public class HomeIntent extends FysIntent {

    /**
     * Only the location overloads set the lat and lng extras, as doubles. The tag-only form leaves
     * them absent, so readers need a default.
     */
    public static final String EXTRA_FRAGMENT_TAG = EXTRA + "fragment.tag";
    public static final String EXTRA_TITLE_MAP = EXTRA + "title.map" ;
    public static final String EXTRA_LOCATION_LAT = EXTRA + "location.lat";
    public static final String EXTRA_LOCATION_LNG = EXTRA + "location.lng";

    /**
     * Used for start the {@link co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity}
     * with the given fragment tag.
     */
    public HomeIntent(Context context, String fragmentTag) {
        super(context, DashBoardActivity.class);

        putExtra(EXTRA_FRAGMENT_TAG, fragmentTag);

    }

    /**
     * Used for start the {@link co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity}
     * with the given fragment tag and location.
     */
    public HomeIntent(Context context, String fragmentTag, double lat, double lng) {
        super(context, DashBoardActivity.class);

        putExtra(EXTRA_FRAGMENT_TAG, fragmentTag);
        putExtra(EXTRA_LOCATION_LAT, lat);
        putExtra(EXTRA_LOCATION_LNG, lng);

    }

    /**
     * Used for start {@link co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity}
     * with the given fragment tag, map title and location.
     */
    public HomeIntent(Context context, String fragmentTag, String mapTitle, double lat, double lng) {
        // Only this overload sets EXTRA_TITLE_MAP.
        super(context, DashBoardActivity.class);

        putExtra(EXTRA_FRAGMENT_TAG, fragmentTag);
        putExtra(EXTRA_TITLE_MAP, mapTitle);
        putExtra(EXTRA_LOCATION_LAT, lat);
        putExtra(EXTRA_LOCATION_LNG, lng);

    }

}
