/*
 * Starts the home activity, drives its discover controls, and waits for the property list fragment
 * to show a given count text. One test shadows Geocoder with a single fixed address and sets a
 * last known GPS location. The map icon's permission flow then fills the search text from that
 * point, and the search is bounded around it. The other tests use the preset place or a typed one.
 * start sets the activity field, which text and awaitCount read.
 */
package co.renmevex.android.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Locale;

/**
 * Discover: a preset place or the device's location, rent or buy, residential or commercial, then
 * search; the result list shows what the stand-in server matches there.
 */
public class DiscoverTest extends AppTest {

    private DashBoardActivity activity;

    /** The platform's geocoder: one address for any point. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Ari Soi 4, Bangkok");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void searchAroundTheDeviceLocationListsNearbyRentals() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.7800);
        here.setLongitude(100.5450);
        here.setTime(1);
        // The shadow LocationManager returns this object as the last known fix for the GPS
        // provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        start();

        // The map icon asks for the permission; the user grants it at the prompt.
        activity.findViewById(R.id.discover_map_icon).performClick();
        // The request is the one the map icon click made. The permissions are granted in the
        // shadow application before the callback is called, so a permission check inside the
        // callback sees them granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> text(R.id.discover_search_text).equals("Ari Soi 4, Bangkok"));

        activity.findViewById(R.id.discover_search_button).performClick();
        // Within the 3 km around Ari: two of its four listings are residential rentals.
        awaitCount("2 properties for rent");
        // The bounds the search used, read back from the app controller after the list shows its
        // count.
        LatLngBounds bounds = App.getAppController().getCacheBounds().get();
        assertTrue(bounds.contains(new LatLng(13.78, 100.545)));
        // Each edge lies 1500 m from the device, within the search's 1%.
        float[] north = new float[1], south = new float[1];
        // The longitude is held at the device's, so only the edge's latitude adds to the distance;
        // distanceBetween writes metres into slot 0.
        Location.distanceBetween(13.78, 100.545, bounds.northeast.latitude, 100.545, north);
        Location.distanceBetween(13.78, 100.545, bounds.southwest.latitude, 100.545, south);
        // A tolerance of 15 m on 1500 m is the 1% stated above.
        assertEquals(1500, north[0], 15);
        assertEquals(1500, south[0], 15);
    }

    @Test
    public void presetPlaceWithBuyAndCommercialListsItsCommercialSales() {
        start();
        assertEquals("Bangkok", text(R.id.discover_search_text));
        // Sell and commercial are toggled before search; with one match the count text is
        // singular.
        activity.findViewById(R.id.discover_sell_button).performClick();
        activity.findViewById(R.id.discover_commercial_button).performClick();
        activity.findViewById(R.id.discover_search_button).performClick();
        // In all of Bangkok, one shophouse is for sale.
        awaitCount("1 property for sale");
    }

    @Test
    public void typedPlaceSearchesWithoutBoundsBeforeTheMapIcon() {
        start();
        ((TextView) activity.findViewById(R.id.discover_search_text)).setText("Thonglor");
        activity.findViewById(R.id.discover_search_button).performClick();
        // The map icon is never clicked here, so the search uses the typed name with no device
        // bounds.
        awaitCount("5 properties for rent");
    }

    private void start() {
        // setup() brings the activity to resumed; every test calls start before any helper reads
        // the field.
        activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        await(() -> true);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitCount(String count) {
        // The fragment tag is checked first and the count view's presence next, so text() never
        // reads a missing view.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(PropertyListFragment.TAG) != null
                && activity.findViewById(R.id.count_textview) != null && text(R.id.count_textview).equals(count));
    }
}
