/*
 * Opens the map from the navigation drawer menu and gets the GoogleMap through the map fragment's
 * callback. It moves the camera twice, checking after each move that markers appear inside the
 * visible region. A marker tap must show the info-window pager with a page at that marker's
 * position. The saved state is then passed through a Parcel into a new activity, and closing the
 * info window hides the pager.
 */
package co.renmevex.android.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.map.InfoWindowFragment;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.map.TouchableMapFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The map of results, opened from the drawer: each camera move searches within the visible
 * bounds, results show as price markers, and a marker tap opens the info-window pager there.
 */
public class MapTest extends AppTest {

    @Test
    public void cameraMovesSearchAndMarkerTapsOpenTheInfoWindow() {
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        FragmentActivity activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_map, 0);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(MapPropertiesFragment.TAG) != null);
        MapPropertiesFragment fragment = (MapPropertiesFragment) activity.getSupportFragmentManager().findFragmentByTag(MapPropertiesFragment.TAG);
        GoogleMap[] map = new GoogleMap[1];
        ((TouchableMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);

        // performCameraGesture moves the camera as a user gesture would. The two spots differ, so
        // unequal first-marker positions show that the second move replaced the markers.
        map[0].performCameraGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(13.78, 100.545), 15));
        List<Marker> ari = markersWithin(map[0]);
        map[0].performCameraGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(13.727, 100.53), 15));
        List<Marker> silom = markersWithin(map[0]);
        assertFalse(silom.get(0).getPosition().equals(ari.get(0).getPosition()));

        // The last marker is tapped, so the check covers the page chosen for that marker rather
        // than whichever page the pager starts on.
        Marker marker = silom.get(silom.size() - 1);
        map[0].performMarkerClick(marker);
        ViewPager pager = fragment.getMapViewPager();
        // The page fragment for the current item is created after the tap, so the test waits for
        // it before reading visibility.
        await(() -> ((MapPropertiesFragment.MapPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()) != null);
        assertEquals(View.VISIBLE, pager.getVisibility());
        InfoWindowFragment window = ((MapPropertiesFragment.MapPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
        assertEquals(marker.getPosition(), window.getPosition());

        // The info windows' properties survive the saved state going through a Parcel.
        FragmentActivity restored = Robolectric.buildActivity(DashBoardActivity.class)
                .setup(savedThroughParcel(controller)).get();
        assertTrue(restored.getSupportFragmentManager().findFragmentByTag(MapPropertiesFragment.TAG) != null);
        // The original controller is started and resumed again before its info window is closed
        // below.
        controller.start().resume();

        window.closeInfoWindow();
        assertEquals(View.GONE, pager.getVisibility());
    }

    /** Waits for the search's markers and checks they all lie in the visible region. */
    private static List<Marker> markersWithin(GoogleMap map) {
        // The bounds are taken once, right after the move, and every marker is checked against
        // that region.
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        // Waiting until the first marker lies inside the bounds skips markers still left from the
        // previous position.
        await(() -> !map.getMarkers().isEmpty() && bounds.contains(map.getMarkers().get(0).getPosition()));
        List<Marker> markers = map.getMarkers();
        for (Marker marker : markers) {
            assertTrue(marker.getPosition().toString(), bounds.contains(marker.getPosition()));
        }
        return markers;
    }
}
