package co.renmevex.android.app.ui.events;

/**
 * Event which helps filtering the property list by a location name.
 * A null location name is stored as an empty one.
 */
public class SearchPropertyListEvent {

    private final CharSequence mLocationName;

    public SearchPropertyListEvent(CharSequence locationName) {
        // Null becomes an empty string, so getLocationName() never returns null.
        mLocationName = locationName == null ? "" : locationName;
    }

    public CharSequence getLocationName() {
        return mLocationName;
    }
}
