/*
 * Shows one property's pictures as swipeable pages and, when coordinates are given, puts a map
 * page first. The adapter also acts as the pager's page-change listener. Each picture page maps
 * its position back to a list index, loads the full picture with a thumbnail preview, and forwards
 * taps to the item's card. The map page's MapView starts in one of two ways. If the page is
 * selected after its view exists, onPageSelected starts it; otherwise the loadMap flag makes
 * instantiateItem start it once the view is inflated. The mapCreated flag tells destroyItem
 * whether there is a map to tear down.
 */
package co.renmevex.android.app.ui.screens.property.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.App;
import co.renmevex.android.app.GlideApp;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * onPageSelected only runs if this adapter is also registered as the ViewPager's page-change
 * listener.
 */
public class PropertyListImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final String TAG = PropertyListImagePagerAdapter.class.getSimpleName();

    /**
     * Receives the raw pager position, so position 0 is the map page whenever coordinates were
     * given.
     */
    public interface OnPageChangeListener {

        void onPageChange(String propertyId, int position);
    }

    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> pictureUrls;
    private List<String> pictureThumbs;
    private OnPageChangeListener pageListener;
    private LatLng coords;
    private MapView mapView;
    /**
     * True from MapView.onCreate until destroyItem tears the map down, so the map is not started
     * twice.
     */
    private boolean mapCreated = false;
    /**
     * A pending request to start the map as soon as the map page is inflated, set when the page is
     * selected before its view exists or through setLoadMap; it is cleared once used.
     */
    private boolean loadMap = false;
    private String propertyId;
    private PropertyListAdapter.ViewHolder viewHolder;

    private Random random = new Random();
    /**
     * Placeholder colours, one picked at random for each load.
     */
    List<Integer> listColors = new ArrayList<>(Arrays.asList(
            R.color.fys_gray_blue_1,
            R.color.fys_gray_blue_2,
            R.color.fys_gray_blue_3,
            R.color.fys_gray_blue_4));
    private String title;
    private String projectId;


    public PropertyListImagePagerAdapter(Context context, List<String> pictureUrls, List<String> pictureThumbs, LatLng coords,
                                         String id, String title, String projectId, PropertyListAdapter.ViewHolder viewHolder) {
        this.context = context;
        this.pictureUrls = pictureUrls;
        this.pictureThumbs = pictureThumbs;
        this.coords = coords;
        this.propertyId = id;
        this.title = title;
        this.projectId = projectId;
        this.viewHolder = viewHolder;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setPageListener(OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public int getCount() {
        // The map takes one extra page in front, e.g. 3 pictures with coordinates give 4 pages:
        // the map at 0 and pictures at 1 to 3.
        return coords == null ? pictureUrls.size() : pictureUrls.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == o;
    }

    /**
     * Stores the coordinates on the app controller before opening the home screen on the map
     * fragment. It is only reached from map listeners, which exist only when coords is non-null.
     */
    private void mapClick() {
        double latitude = coords.latitude;
        double longitude = coords.longitude;

        Intent intent = new HomeIntent(context, MapPropertiesFragment.TAG, latitude, longitude);
        App.getAppController().setLatLngFromImageView(new LatLng(latitude, longitude));
        context.startActivity(intent);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0 && coords != null) {
            view = layoutInflater.inflate(R.layout.property_list_pager_item_map, container, false);
            // Only one map page exists, so this field holds its current view.
            mapView = view.findViewById(R.id.mapView);
            if (loadMap) {
                loadMap = false;
                // The MapView needs its lifecycle calls forwarded before getMapAsync can deliver a
                // map; a null bundle means no saved state.
                mapView.onCreate(null);
                mapView.onResume();
                mapCreated = true;
                mapView.getMapAsync(googleMap -> {
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher_clean))
                            .position(coords));

                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coords, 15));

                    googleMap.setOnMarkerClickListener(marker -> {
                        marker.showInfoWindow();
                        mapClick();
                        // Returning false keeps the map's default marker behaviour of moving the
                        // camera and showing the info window.
                        return false;
                    });

                    googleMap.setOnMapClickListener(latLng -> {
                        mapClick();
                    });
                });
            }
        } else {
            view = layoutInflater.inflate(R.layout.property_list_pager_item, container, false);
            final ImageView imageView = view.findViewById(R.id.imageView);
            // With a map page, pages are shifted by one: position 2 loads pictureUrls.get(1) and
            // pictureThumbs.get(1). The thumbnail list therefore needs an entry for every picture
            // index.
            GlideApp.with(context)
                    .load(pictureUrls.get(coords == null ? position : position - 1))
                    .thumbnail(
                            Glide.with(context).load(pictureThumbs.get(coords == null ? position : position - 1)).centerCrop().dontAnimate()
                                    .placeholder(listColors.get(random.nextInt(listColors.size())))
                    )
                    .dontAnimate()
                    .placeholder(listColors.get(random.nextInt(listColors.size())))
                    .error(R.drawable.no_photo)
                    .centerCrop()
                    .into(imageView);

            FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
            // A tap on a picture acts like a tap on the rest of the list item.
            frameLayout.setOnClickListener(v -> viewHolder.cardView.performClick());
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The map is torn down only if it was started; resetting mapCreated lets a later selection
        // start it again.
        if (position == 0 && coords != null) {
            if (mapView != null && mapCreated) {
                mapView.onPause();
                mapView.onDestroy();
                mapCreated = false;
            }
        }
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pageListener != null) {
            pageListener.onPageChange(propertyId, position);
        }

        // Starts the map only when the map page is selected and not already running.
        if (position == 0 && coords != null && !mapCreated) {
            if (mapView == null) {
                // The view is not inflated yet, so the start is deferred to instantiateItem.
                loadMap = true;
            } else {
                mapView.onCreate(null);
                mapView.onResume();
                mapCreated = true;
                mapView.getMapAsync(googleMap -> {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coords, 15));
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher_clean))
                            .position(coords));

                    googleMap.setOnMarkerClickListener(marker -> {
                        marker.showInfoWindow();
                        mapClick();
                        return false;
                    });

                    googleMap.setOnMapClickListener(latLng -> {
                        mapClick();
                    });

                });
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages already built are rebuilt after setPictureUrls, so they show the new pictures.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setPictureUrls(List<String> newUrls, List<String> pictureThumbs) {
        // The adapter reads from these lists directly, and notifyDataSetChanged with POSITION_NONE
        // rebuilds every page, including the map page.
        this.pictureUrls = newUrls;
        this.pictureThumbs = pictureThumbs;
        notifyDataSetChanged();
    }

    public String getThumbUrl() {
        // Returns null when there are no thumbnails, otherwise the first one.
        if (!pictureThumbs.isEmpty()) {
            return pictureThumbs.get(0);
        }
        return null;
    }

    public boolean hasMap() {
        return coords != null;
    }

    public void setLoadMap(boolean loadMap) {
        this.loadMap = loadMap;
    }
}
