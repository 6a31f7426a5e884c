/*
 * Shows the filter results as clustered markers on a Google map held in a child fragment.
 * onMapReady builds the cluster manager and renderer, wires up marker, cluster and camera-idle
 * handling, and places the camera. A FilterPropertyEvent from the bus groups properties by
 * coordinate into the items list and gives the pager a new adapter. The order of that list is the
 * page order, so a marker tap selects its page with indexOf. Each settled camera stores the
 * visible bounds in the app controller and posts CameraChangeEvent. CloseInfoWindowEvent hides the
 * pager and clears the focus.
 */
package co.renmevex.android.app.ui.screens.map;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.MapCoordinates;
import co.renmevex.android.app.dto.Property;
import co.renmevex.android.app.ui.events.CameraChangeEvent;
import co.renmevex.android.app.ui.events.CloseInfoWindowEvent;
import co.renmevex.android.app.ui.events.FilterPropertyEvent;
import co.renmevex.android.app.ui.screens.FysActivity;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.filter.ApiFilterListFragment;
import co.renmevex.android.app.ui.screens.map.clustering.FysClusterItem;
import co.renmevex.android.app.ui.screens.map.clustering.FysClusterRenderer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.common.base.Optional;
import com.google.maps.android.clustering.ClusterManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search results on a map, as clustered price markers. A marker tap opens the info-window
 * pager at that position, and each settled camera move searches again within the visible bounds.
 */
public class MapPropertiesFragment extends FysFragment {

    public static final String TAG = MapPropertiesFragment.class.getSimpleName();
    private static final String EXTRA_TITLE = EXTRA + "title";
    private static final String EXTRA_LAT = EXTRA + "lat";
    private static final String EXTRA_LNG = EXTRA + "lng";
    /**
     * Applied only when the arguments carry a position; cached bounds are shown without a fixed
     * zoom.
     */
    private static final float DEFAULT_ZOOM = 14;

    private ViewPager mapViewPager;
    /**
     * map, clusterManager and renderer stay null until onMapReady runs.
     */
    private GoogleMap map;
    private ClusterManager<FysClusterItem> clusterManager;
    private FysClusterRenderer renderer;
    /**
     * The position of an item here is the page index of its info window in the pager.
     */
    private final List<FysClusterItem> items = new ArrayList<>();
    /**
     * At most one item is focused at a time, and it is cleared whenever the items are rebuilt.
     */
    private FysClusterItem focusedItem;

    public static MapPropertiesFragment newInstance() {
        return new MapPropertiesFragment();
    }

    /**
     * The map opens at the given position, with the title in the toolbar when there is one.
     */
    public static MapPropertiesFragment newInstance(String title, double lat, double lng) {
        MapPropertiesFragment fragment = new MapPropertiesFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putDouble(EXTRA_LAT, lat);
        args.putDouble(EXTRA_LNG, lng);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewPager getMapViewPager() {
        return mapViewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_properties, container, false);
        mapViewPager = view.findViewById(R.id.map_view_pager);

        TouchableMapFragment mapFragment = new TouchableMapFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        // Everything that needs the map waits for this callback.
        mapFragment.getMapAsync(this::onMapReady);

        // An instance created without arguments leaves the toolbar title unchanged.
        String title = getArguments() == null ? null : getArguments().getString(EXTRA_TITLE);
        if (title != null) {
            ((FysActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppAnalytics.logStartMapView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiFilterListFragment filter = (ApiFilterListFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.filter_drawer_container);
        if (filter != null) {
            filter.setIsMapSearch(true);
        }
    }

    private void onMapReady(GoogleMap map) {
        this.map = map;
        clusterManager = new ClusterManager<>(getActivity(), map);
        renderer = new FysClusterRenderer(getActivity(), map, clusterManager, getBus());
        clusterManager.setRenderer(renderer);
        clusterManager.setOnClusterItemClickListener(this::onClusterItemClick);
        // A cluster tap zooms two levels in, centred on the cluster (zoom 12 becomes 14), and
        // returning true consumes the tap.
        clusterManager.setOnClusterClickListener(cluster -> {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(),
                    map.getCameraPosition().zoom + 2));
            return true;
        });
        // The cluster manager sends each marker click on to the collection that owns the marker.
        map.setOnMarkerClickListener(clusterManager);
        // This listener replaces any the cluster manager would use, so onCameraIdle must forward
        // to it.
        map.setOnCameraIdleListener(this::onCameraIdle);

        Bundle args = getArguments();
        Optional<LatLngBounds> bounds = App.getAppController().getCacheBounds();
        // A position from the arguments takes precedence over cached bounds. When neither is
        // present, the camera stays where the map starts.
        if (args != null && args.containsKey(EXTRA_LAT)) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(args.getDouble(EXTRA_LAT), args.getDouble(EXTRA_LNG)), DEFAULT_ZOOM));
        } else if (bounds.isPresent()) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.get(), 0));
        }
    }

    /**
     * The visible bounds become the search area, and the filter searches again within them.
     */
    private void onCameraIdle() {
        // Forwarded first, so clustering follows the new zoom before the search event goes out.
        clusterManager.onCameraIdle();
        // The bounds and the flag are stored before the event is posted, so subscribers reading
        // the controller see the new area.
        App.getAppController().setCacheBounds(Optional.of(map.getProjection().getVisibleRegion().latLngBounds));
        App.getAppController().setHasBounds(true);
        getBus().post(new CameraChangeEvent());
    }

    @Subscribe
    public void onFilterEvent(FilterPropertyEvent event) {
        // Events arriving before the map is ready are dropped, not queued.
        if (clusterManager == null) {
            return;
        }
        renderer.setContract(event.getPropertyContract());
        // Properties at the same coordinates share one marker.
        Map<LatLng, List<Property>> byPosition = new LinkedHashMap<>();
        for (Property property : event.getProperties()) {
            MapCoordinates coordinates = property.getMapCoordinates();
            // These properties get no marker and no page.
            if (coordinates.isUnknown()) {
                continue;
            }
            LatLng position = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
            if (!byPosition.containsKey(position)) {
                byPosition.put(position, new ArrayList<>());
            }
            byPosition.get(position).add(property);
        }
        // The old items are discarded, so the focus on one of them is dropped too.
        items.clear();
        focusedItem = null;
        for (Map.Entry<LatLng, List<Property>> entry : byPosition.entrySet()) {
            FysClusterItem item = new FysClusterItem(entry.getKey(), entry.getValue());
            items.add(item);
            // Put by position, so an item at the same position from an earlier event is replaced.
            App.getAppController().getHashMapItems().put(entry.getKey(), item);
        }
        // Clearing first removes the previous result's items. cluster() then renders the new set.
        clusterManager.clearItems();
        clusterManager.addItems(items);
        clusterManager.cluster();
        // The new adapter holds its own copy of the items, and the pager stays hidden until a
        // marker is tapped.
        mapViewPager.setAdapter(new MapPagerAdapter(getChildFragmentManager(), items));
        mapViewPager.setVisibility(View.GONE);
    }

    /**
     * Returning true consumes the click, so the map does not apply its default marker handling.
     */
    private boolean onClusterItemClick(FysClusterItem item) {
        if (focusedItem != null) {
            focusedItem.setFocused(false);
        }
        focusedItem = item;
        item.setFocused(true);
        item.setViewed(true);
        App.getAppController().getHashMapMarkerViewed().put(item.getPosition(), true);
        mapViewPager.setVisibility(View.VISIBLE);
        // The page is selected by the item's index in items, the same order the adapter was built
        // from. The jump is not animated.
        mapViewPager.setCurrentItem(items.indexOf(item), false);
        return true;
    }

    @Subscribe
    public void onCloseInfoWindow(CloseInfoWindowEvent event) {
        mapViewPager.setVisibility(View.GONE);
        if (focusedItem != null) {
            focusedItem.setFocused(false);
            focusedItem = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The renderer is null when the map never became ready.
        if (renderer != null) {
            renderer.setIsDestroyed(true);
        }
    }

    /**
     * One info window per marker position, in the order of the markers.
     */
    public static class MapPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Copied, so clearing the fragment's list for the next result cannot change this adapter's
         * count.
         */
        private final List<FysClusterItem> items;
        /**
         * Holds only the pages currently created, keyed by position.
         */
        private final SparseArray<InfoWindowFragment> fragments = new SparseArray<>();

        MapPagerAdapter(FragmentManager manager, List<FysClusterItem> items) {
            // Only the page on screen is moved to the resumed state.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.items = new ArrayList<>(items);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            FysClusterItem item = items.get(position);
            return InfoWindowFragment.newInstance(item.getPosition(), item.getPropertyList());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The pager may hand back a fragment restored from saved state instead of calling
            // getItem, so it is recorded here in either case.
            InfoWindowFragment fragment = (InfoWindowFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before super destroys the page, so getFragment never returns it afterwards.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Null for a position out of range or whose page is not created.
         */
        public InfoWindowFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
