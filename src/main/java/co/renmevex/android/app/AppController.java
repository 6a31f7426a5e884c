/*
 * Process-wide holder, created once by App, for map and listing state shared between screens. Some
 * values survive restarts. The cached map bounds are written to the private "renmevex"
 * SharedPreferences as four floats and read back in the constructor. Each preference wrapper ties
 * one key in that same file to a default. Everything else lives only in memory and returns to its
 * field default when the process starts again: the cluster-item and marker-viewed maps, the LatLng
 * picked from a property list, and the boolean flags.
 */
package co.renmevex.android.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import co.renmevex.android.app.perfs.BooleanPreferences;
import co.renmevex.android.app.perfs.IntegerPreferences;
import co.renmevex.android.app.perfs.StringPreferences;
import co.renmevex.android.app.ui.screens.map.clustering.FysClusterItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.common.base.Optional;

import java.util.HashMap;

public class AppController {

    private static final String FYS_SHARED_PREFERENCES = "renmevex";
    private static final String PREFERENCE_SW_LAT = "sw_lat";
    private static final String PREFERENCE_SW_LNG = "sw_lng";
    private static final String PREFERENCE_NE_LAT = "ne_lat";
    private static final String PREFERENCE_NE_LNG = "ne_lng";
    private static final String PREFERENCE_INITIAL_SEARCH_CRITERIA = "PREFERENCE_INITIAL_SEARCH_CRITERIA";
    private static final String PREFERENCE_RENT_OR_SALE = "PREFERENCE_RENT_OR_SALE";
    private static final String PREFERENCE_CURRENT_LOCATION = "PREFERENCE_CURRENT_LOCATION";
    private static final String PREFERENCE_DEFAULT_MAP = "PREFERENCE_DEFAULT_MAP";
    private static final String PREFERENCE_LATITUDE_CURRENT_LOCATION = "PREFERENCE_LATITUDE_CURRENT_LOCATION";
    private static final String PREFERENCE_LONGITUDE_CURRENT_LOCATION = "PREFERENCE_LONGITUDE_CURRENT_LOCATION";

    /**
     * Returned by reference from getHashMapItems, so callers that change the map change this
     * shared state; setHashMapItems replaces it as a whole.
     */
    private HashMap<LatLng, FysClusterItem> hashMapItems = new HashMap<>();

    /**
     * Set by setLatLngFromImageView and compared in isLatLngFromImageView; null means none has
     * been set.
     */
    private LatLng latLngFromPropertyList;

    /**
     * Stays absent until bounds are restored in the constructor or passed to setCacheBounds.
     */
    private Optional<LatLngBounds> cacheBounds = Optional.absent();
    private SharedPreferences sharedPreferences;
    private final BooleanPreferences initialSearch;

    private final IntegerPreferences rentOrSale;
    private final StringPreferences currentLocation;


    private final StringPreferences latitudeCurrentLocation;
    private final StringPreferences longitudeCurrentLocation;

    private final BooleanPreferences defaultMap;


    private boolean hasBounds = false;

    private HashMap<LatLng, Boolean> hashMapMarkerViewed = new HashMap<LatLng, Boolean>();

    private boolean shouldLoad = true;
    private boolean isMainFilterUpdated = false;
    private boolean isOrientationChange = false;
    private boolean isLoadLatLng = false;

    private boolean propertyListingFiltered = false;

    AppController(Application application) {

        // MODE_PRIVATE keeps the file to this app, and the bounds and every wrapper below share
        // this one file.
        sharedPreferences = application.getSharedPreferences(FYS_SHARED_PREFERENCES, Context.MODE_PRIVATE);

        /**
         * Cache Bounds
         */
        if (sharedPreferences.contains(PREFERENCE_SW_LAT) && sharedPreferences.contains(PREFERENCE_SW_LNG)
                && sharedPreferences.contains(PREFERENCE_NE_LAT) && sharedPreferences.contains(PREFERENCE_NE_LNG)
                ) {
            // Bounds are rebuilt only when all four corner keys exist, so a partial set of keys
            // leaves cacheBounds absent; the 0 defaults are never used because each key was
            // checked first.
            cacheBounds = Optional.of(new LatLngBounds(new LatLng(sharedPreferences.getFloat(PREFERENCE_SW_LAT, 0), sharedPreferences.getFloat(PREFERENCE_SW_LNG, 0)),
                    new LatLng(sharedPreferences.getFloat(PREFERENCE_NE_LAT, 0), sharedPreferences.getFloat(PREFERENCE_NE_LNG, 0))));
        }

        /**
         * Initial Search Criteria
         */
        initialSearch = new BooleanPreferences(sharedPreferences, PREFERENCE_INITIAL_SEARCH_CRITERIA, true);

        /**
         * Rent or Sale
         */
        rentOrSale = new IntegerPreferences(sharedPreferences, PREFERENCE_RENT_OR_SALE, 2);
        /**
         * Current Location
         */
        currentLocation = new StringPreferences(sharedPreferences, PREFERENCE_CURRENT_LOCATION, "");
        /**
         * Latitude Current Location
         */
        latitudeCurrentLocation = new StringPreferences(sharedPreferences, PREFERENCE_LATITUDE_CURRENT_LOCATION, "");
        /**
         * Longitude Current Location
         */
        longitudeCurrentLocation = new StringPreferences(sharedPreferences, PREFERENCE_LONGITUDE_CURRENT_LOCATION, "");

        /**
         * Map Default
         */
        defaultMap = new BooleanPreferences(sharedPreferences, PREFERENCE_DEFAULT_MAP, true);

    }

    public HashMap<LatLng, FysClusterItem> getHashMapItems() {
        return hashMapItems;
    }

    public void setHashMapItems(HashMap<LatLng, FysClusterItem> hashMapItems) {
        this.hashMapItems = hashMapItems;
    }

    public Optional<LatLngBounds> getCacheBounds() {
        return cacheBounds;
    }

    /**
     * Precondition: cacheBounds must be present, since get() on an absent Optional throws
     * IllegalStateException after the field is set but before anything is written. Coordinates are
     * cast to float, so restored bounds keep only about seven significant digits of each value.
     */
    public void setCacheBounds(Optional<LatLngBounds> cacheBounds) {
        this.cacheBounds = cacheBounds;

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putFloat(PREFERENCE_SW_LAT, (float) cacheBounds.get().southwest.latitude);
        editor.putFloat(PREFERENCE_SW_LNG, (float) cacheBounds.get().southwest.longitude);
        editor.putFloat(PREFERENCE_NE_LAT, (float) cacheBounds.get().northeast.latitude);
        editor.putFloat(PREFERENCE_NE_LNG, (float) cacheBounds.get().northeast.longitude);

        // apply() writes to disk asynchronously; the field was already updated above, so
        // getCacheBounds sees the new value at once.
        editor.apply();
    }

    public void setLatLngFromImageView(LatLng latLng) {
        latLngFromPropertyList = latLng;
    }

    public boolean isLatLngFromImageView(LatLng latLng) {
        // Matches only on exact double equality of both coordinates and is false when no LatLng
        // has been set, so a position that differs even in the last digit does not match.
        return (latLngFromPropertyList != null && latLng.latitude == latLngFromPropertyList.latitude && latLng.longitude == latLngFromPropertyList.longitude);
    }


    public void setIsPropertyListingFiltered(boolean isPropertyListingFiltered) {
        propertyListingFiltered = isPropertyListingFiltered;
    }

    public boolean isPropertyListingFiltered() {
        return propertyListingFiltered;
    }

    public boolean hasBounds() {
        return hasBounds;
    }

    public void setHasBounds(boolean hasBounds) {
        this.hasBounds = hasBounds;
    }

    public HashMap<LatLng, Boolean> getHashMapMarkerViewed() {
        return hashMapMarkerViewed;
    }

    public void setHashMapMarkerViewed(HashMap<LatLng, Boolean> hashMapMarkerViewed) {
        this.hashMapMarkerViewed = hashMapMarkerViewed;
    }

    public boolean shouldLoad() {
        // In-memory flag only; it starts true and changes only through setShouldLoad.
        return shouldLoad;
    }

    public void setShouldLoad(boolean shouldLoad) {
        this.shouldLoad = shouldLoad;
    }

    public boolean isMainFilterUpdated() {
        return isMainFilterUpdated;
    }

    public void setIsMainFilterUpdated(boolean isMainFilterUpdated) {
        this.isMainFilterUpdated = isMainFilterUpdated;
    }

    public boolean isOrientationChange() {
        return isOrientationChange;
    }

    public void setIsOrientationChange(boolean isOrientationChange) {
        this.isOrientationChange = isOrientationChange;
    }

    public boolean isSetToLoadLatLng() {
        return isLoadLatLng;
    }

    public void setToLoadLatLng(boolean isLoadLatLng) {
        this.isLoadLatLng = isLoadLatLng;
    }

    /****************************************************************************************************************
     * Preferences
     ****************************************************************************************************************/

    public BooleanPreferences getInitialSearchCriteria() {
        return initialSearch;
    }

    public IntegerPreferences getRentOrSale() {
        // Returns the shared wrapper rather than a value; its default is 2 when the key has never
        // been stored.
        return rentOrSale;
    }

    public StringPreferences getCurrentLocation() {
        return currentLocation;
    }

    public BooleanPreferences getDefaultMap() {
        return defaultMap;
    }

    public StringPreferences getLatitudeCurrentLocation() {
        return latitudeCurrentLocation;
    }

    public StringPreferences getLongitudeCurrentLocation() {
        return longitudeCurrentLocation;
    }
}
