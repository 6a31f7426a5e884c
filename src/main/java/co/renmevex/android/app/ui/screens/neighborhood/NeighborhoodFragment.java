/*
 * Shows a neighborhood page inside the property details pager: a parallax image gallery, a short
 * description, a static map card and a link to the neighborhood's property list. onCreateView
 * binds views, finds the child image viewer and hooks scrolling; each onStart then calls updateUI,
 * which reads the PropertyDetail from PropertyDetailsActivity, fills every card and caches it in
 * propertyDetail. That cached value is what the map click, the properties link and the gallery
 * page logging read later. Each onResume pads the bottom of the scroll content with an empty view
 * so the page can always scroll about one image height.
 */
package co.renmevex.android.app.ui.screens.neighborhood;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.renmevex.android.app.App;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.dto.Image;
import co.renmevex.android.app.dto.MapCoordinates;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.screens.ScrollableFragment;
import co.renmevex.android.app.ui.screens.image.ImageViewerFragment;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailPagerAdapter;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;
import co.renmevex.android.app.ui.utils.ResHelper;
import co.renmevex.android.app.ui.utils.ViewHelper;
import co.renmevex.android.app.ui.views.OnPageChangeListener;
import co.renmevex.android.app.ui.widgets.ExpandableTextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import timber.log.Timber;

/**
 * The hosting activity must be a PropertyDetailsActivity, because several methods cast
 * getActivity() to it. scrollListener and title are not declared here; this class only writes to
 * them.
 */
public class NeighborhoodFragment extends ScrollableFragment {

    public static final String EXTRA_PAGE_POSITION = "co.renmevex.intent.extra.page.position";
    public static final String TAG = NeighborhoodFragment.class.getSimpleName();

    /**
     * Maps a gallery image to its photo URL for the image viewer. A null image yields an empty
     * string rather than null.
     */
    private static final Function<Image, String> PHOTO_TO_URL = new Function<Image, String>() {
        @Override
        @Nullable
        public String apply(@Nullable Image input) {
            return input == null ? "" : input.getPhotoUrl();
        }
    };

    /**
     * Maps a gallery image to its title. A null image yields null.
     */
    private static final Function<Image, String> PHOTO_TO_TITLE = new Function<Image, String>() {
        @Override
        @Nullable
        public String apply(@Nullable Image input) {
            return input == null ? null : input.getTitle();
        }
    };

    /**
     * Maps a gallery image to its description. A null image yields null.
     */
    private static final Function<Image, String> PHOTO_TO_DESCRIPTION = new Function<Image, String>() {
        @Override
        @Nullable
        public String apply(@Nullable Image input) {
            return input == null ? null : input.getDescription();
        }
    };

    @BindView(R.id.neighborhood_map_layout)
    FrameLayout mapFrameLayout;

    @BindView(R.id.card_image_viewer)
    LinearLayout cardImageViewer;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    @BindView(R.id.property_detail_neighborhood_scroll_view)
    ObservableScrollView scrollView;

    @BindView(R.id.card_neighborhood_description)
    CardView descriptionCard;

    @BindView(R.id.neighborhood_map_card)
    CardView mapCard;

    @BindView(R.id.neighborhood_description_expandable_textview)
    ExpandableTextView description;

    @BindView(R.id.neighborhood_view_properties)
    TextView viewMoreProperties;

    @BindView(R.id.neighborhood_title)
    TextView neighborhoodTitle;

    /**
     * Starts absent and holds a value only once updateUI has run with an attached activity.
     * goToMap, onViewPropertiesClick and the page change listener read it afterwards.
     */
    private Optional<PropertyDetail> propertyDetail = Optional.absent();
    private ImageViewerFragment imageViewer;
    /**
     * Kept between calls so setEmptyViewHeight can detach the listener it added on the previous
     * resume.
     */
    private View.OnLayoutChangeListener emptyViewListener;

    /**
     * Index of this page in the details pager. It is passed back with every scroll event so the
     * listener can tell pages apart.
     */
    private int pagePosition;

    /**
     * Stores the page position in the fragment arguments rather than a field, so the value is
     * still there when the system recreates the fragment.
     */
    public static NeighborhoodFragment newInstance(int pagePosition) {
        NeighborhoodFragment fragment = new NeighborhoodFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_PAGE_POSITION, pagePosition);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before anything below touches the @BindView fields.
        View view = inflater.inflate(R.layout.fragment_neighborhood, container, false);
        ViewBindingUtils.bind(this, view);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(EXTRA_PAGE_POSITION)) {
            this.pagePosition = arguments.getInt(EXTRA_PAGE_POSITION);
        }

        // Turning off state saving stops the scroll view from restoring its own position; the
        // pager sets it through scrollVerticallyTo instead.
        this.scrollView.setSaveEnabled(false);

        FragmentManager childFragmentManager = this.getChildFragmentManager();
        // The image viewer is declared in the layout, so it exists once inflation is done.
        // updateUI relies on this field being set before onStart.
        this.imageViewer = (ImageViewerFragment) childFragmentManager.findFragmentById(R.id.neighborhood_fragment_image_viewer);
        this.imageViewer.setOnPageChangeListener(mOnImagePageChangeListener);
        // This intent extra is the first value of title. updateUI replaces it when the
        // neighborhood has a non-empty title.
        title = this.getActivity().getIntent().getStringExtra("co.renmevex.intent.extra.title");

        final View parallaxView = cardImageViewer.findViewById(R.id.fragment_image_pager);
        this.scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                scrollListener.onScrolled(scrollY, pagePosition);
                // The pager image moves at half the scroll speed, using integer division: a
                // scrollY of 301 gives a translation of 150.
                parallaxView.setTranslationY(scrollY / 2);
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
        viewMoreProperties.setOnClickListener(v -> onViewPropertiesClick());
        return view;
    }

    public PropertyDetailPagerAdapter getAdapter() {
        // Throws ClassCastException if the host activity is not a PropertyDetailsActivity.
        PropertyDetailsActivity activity = (PropertyDetailsActivity) getActivity();
        return (PropertyDetailPagerAdapter) activity.getPager().getAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            getActivity().onBackPressed();
            return true;
        } else if (R.id.menu_item_share == itemId) {
            // Delegates to the activity with no agency; AgencyRetrievalCallback passes a retrieved
            // agency instead.
            sharePropertyDetail();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateUI();
    }

    protected void sharePropertyDetail() {
        PropertyDetailsActivity activity = (PropertyDetailsActivity) this.getActivity();
        activity.sharePropertyDetail(null);
    }

    /**
     * Animates translationY from start to end over 200 ms.
     */
    public void anim(final View v, final int start, final int end) {
        v.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", start, end);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * For example, a 1080×1920 portrait display returns 1080. A 1920×1080 landscape display with a
     * 72 px status bar returns 1008.
     */
    public int getImageHeight() {
        FragmentActivity activity = getActivity();
        int height = (int) ResHelper.getDisplayHeightInPixel(activity);
        int width = (int) ResHelper.getDisplayWidthInPixel(activity);
        int imageHeight = height - ResHelper.getStatusBarHeight(activity);
        // In portrait the image is square, in landscape it fills the screen below the status bar
        if (width <= height) {
            imageHeight = width;
        }

        return imageHeight;
    }

    public void updateUI() {
        // Does nothing while detached, since the data comes from the host activity.
        if (getActivity() != null) {
            PropertyDetailsActivity activity = (PropertyDetailsActivity) getActivity();
            final PropertyDetail propertyDetail = activity.getPropertyDetail();
            MapCoordinates mapCoordinates = propertyDetail.getLocation().getMapCoordinates();
            // The card is hidden when the coordinates are unknown or both exactly zero. The branch
            // below applies the same test to decide whether to build the map.
            mapCard.setVisibility(mapCoordinates.isUnknown() || mapCoordinates.getLatitude() == 0 && mapCoordinates.getLongitude() == 0 ? View.GONE : View.VISIBLE);
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            SupportMapFragment mapFragment = (SupportMapFragment) childFragmentManager.findFragmentById(R.id.neighborhood_map_layout);
            if (!mapCoordinates.isUnknown() && (mapCoordinates.getLatitude() != 0 || mapCoordinates.getLongitude() != 0)) {
                mapCard.setVisibility(View.VISIBLE);
                // The map fragment is created only on the first start with valid coordinates.
                // Later starts reuse it and just repopulate it.
                if (mapFragment == null) {
                    // Lite mode with every gesture off makes the map a static preview; taps are
                    // routed to goToMap in populateMap.
                    mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions()
                            .mapType(GoogleMap.MAP_TYPE_NORMAL)
                            .mapToolbarEnabled(false)
                            .scrollGesturesEnabled(false)
                            .zoomControlsEnabled(false)
                            .rotateGesturesEnabled(false)
                            .tiltGesturesEnabled(false)
                            .zOrderOnTop(false)
                            .liteMode(true));

                    FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                    fragmentTransaction
                            .add(R.id.neighborhood_map_layout, mapFragment)
                            .commit();
                    // The map arrives asynchronously, so populateMap may run after the fragment
                    // has been detached.
                    mapFragment.getMapAsync(map -> populateMap(map, propertyDetail));
                } else {
                    mapFragment.getMapAsync(map -> populateMap(map, propertyDetail));
                }
            } else {
                mapCard.setVisibility(View.GONE);
            }
            // Cached only here, so onViewPropertiesClick and goToMap see the data from the most
            // recent start.
            this.propertyDetail = Optional.fromNullable(propertyDetail);

            ViewHelper.setText(
                    neighborhoodTitle, propertyDetail.getNeighborhood().getTitle(), !TextUtils.isEmpty(propertyDetail.getNeighborhood().getTitle()));

            // The link text is the view_properties string followed by the title. The condition
            // checks the SEO name, which onViewPropertiesClick sends as the path.
            ViewHelper.setText(viewMoreProperties, getString(R.string.view_properties) + propertyDetail.getNeighborhood().getTitle(),
                    !TextUtils.isEmpty(propertyDetail.getNeighborhood().getSeoName()));
            if (!propertyDetail.getNeighborhood().getTitle().isEmpty()) {
                title = propertyDetail.getNeighborhood().getTitle();
            }

            String descriptionText = propertyDetail.getNeighborhood().getShortDescription();
            // The HTML markup is stripped to plain text before it goes to the expandable view.
            description.setText(Html.fromHtml(descriptionText).toString());
            // Visibility is decided on the raw HTML string, so a description made only of markup
            // still shows the card.
            descriptionCard.setVisibility(TextUtils.isEmpty(descriptionText) ? View.GONE : View.VISIBLE);

            final ImageViewerFragment.ViewerConfig viewerConfig = ImageViewerFragment.ViewerConfig.create()
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setAllowFullscreen(true);
            // Lists.transform returns lazy views, so each list applies its function on every
            // access and keeps the same order as the image list. This is why a gallery index
            // matches across URLs, titles and descriptions.
            List<String> imageUrls = Lists.transform(propertyDetail.getNeighborhood().getImages(), PHOTO_TO_URL);
            List<String> titles = Lists.transform(propertyDetail.getNeighborhood().getImages(), PHOTO_TO_TITLE);
            List<String> descriptions = Lists.transform(propertyDetail.getNeighborhood().getImages(), PHOTO_TO_DESCRIPTION);
            imageViewer.setPhotosDescription(descriptions);
            imageViewer.setPhotosTitle(titles);
            imageViewer.setImageUrls(imageUrls, viewerConfig);
        }
    }

    private void populateMap(GoogleMap map, PropertyDetail propertyDetail) {
        // Guards against the async map callback arriving after the fragment has been detached.
        if (getActivity() != null) {
            Resources resources = getActivity().getResources();
            MapCoordinates mapCoordinates = propertyDetail.getLocation().getMapCoordinates();
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setZoomGesturesEnabled(false);
            final LatLng latLng = new LatLng(mapCoordinates.getLatitude(), mapCoordinates.getLongitude());
            // Zoom 13 is used together with the 1000 m circle drawn below.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f));
            // Runs on every start: the circle of the last start goes first.
            map.clear();
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(latLng);
            circleOptions.strokeWidth(2);
            circleOptions.fillColor(resources.getColor(R.color.primary_transparent));
            circleOptions.strokeColor(resources.getColor(R.color.primary));
            circleOptions.radius(1000); // In meters
            map.addCircle(circleOptions);
            // Every gesture is disabled after the circle is drawn, including zoom, which was
            // already turned off above.
            uiSettings.setAllGesturesEnabled(false);
            map.setOnMarkerClickListener(marker -> {
                goToMap();
                return false;
            });
            // Tapping the map itself, a marker or the surrounding frame all open the full map
            // screen.
            map.setOnMapClickListener(point -> goToMap());
            mapFrameLayout.setOnClickListener(v -> goToMap());
        }
    }

    /**
     * With cached data, it opens the home map centred on the neighborhood and flags that bounds
     * are set. Without cached data, it still opens the map at 0,0 and leaves the flags unchanged.
     */
    private void goToMap() {
        double lat = 0;
        double lng = 0;
        if (this.propertyDetail.isPresent()) {
            MapCoordinates mapCoordinates = this.propertyDetail.get().getLocation().getMapCoordinates();
            lat = mapCoordinates.getLatitude();
            lng = mapCoordinates.getLongitude();
            App.getAppController().setHasBounds(true);
            App.getAppController().setLatLngFromImageView(new LatLng(lat, lng));
        }
        startActivity(new HomeIntent(getActivity(), MapPropertiesFragment.TAG, lat, lng));
    }

    public void setEmptyViewHeight() {
        // Posting defers the work until the scroll view has been laid out and its child exists.
        scrollView.post(() -> {
            if (scrollView != null) {
                final LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
                // Runs on every resume: the listener of the last resume goes first.
                linearLayout.removeOnLayoutChangeListener(emptyViewListener);
                emptyViewListener = new View.OnLayoutChangeListener() {
                    // The last measured content height without the padding. -1 guarantees that the
                    // first layout pass is always handled.
                    int previousScrollHeight = -1;

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Layout params are changed on a later message, not during the layout
                        // callback itself.
                        new Handler().post(() -> {
                            if (emptyView != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                                int scrollViewHeight = v.getHeight();
                                int statusBarHeight = ResHelper.getStatusBarHeight(getActivity());
                                int actionBarHeight = ResHelper.getActionBarHeight(getActivity());
                                // Target content height: the display height plus one image height,
                                // minus the status bar and action bar. With a 1920 px display, a
                                // 1080 px image, a 72 px status bar and a 168 px action bar, this
                                // gives 2760.
                                int screenHeight = (int) ResHelper.getDisplayHeightInPixel(getActivity()) + getImageHeight() - statusBarHeight - actionBarHeight;
                                // Subtracts the current padding so that only the real content is
                                // measured.
                                int realScrollViewHeight = scrollViewHeight - params.height;
                                // Setting the params triggers another layout. Because the content
                                // height without padding is unchanged on that pass, this check
                                // stops it from recomputing again.
                                if (previousScrollHeight != realScrollViewHeight) {
                                    previousScrollHeight = realScrollViewHeight;

                                    if (realScrollViewHeight < screenHeight) {
                                        // For example, 2000 px of content under a 2760 px target
                                        // gets 760 px of padding.
                                        params.height = screenHeight - realScrollViewHeight;
                                        emptyView.setLayoutParams(params);
                                    } else {
                                        params.height = 0;
                                        emptyView.setLayoutParams(params);
                                    }
                                }
                            }
                        });
                    }
                };
                linearLayout.addOnLayoutChangeListener(emptyViewListener);
            }
        });
    }

    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollView.scrollVerticallyTo(y);
    }

    /**
     * Opens the list of properties in this neighborhood.
     */
    public void onViewPropertiesClick() {
        // Requires updateUI to have run first. Optional.get throws IllegalStateException while
        // propertyDetail is absent.
        String path = propertyDetail.get().getNeighborhood().getSeoName();
        String title = propertyDetail.get().getNeighborhood().getTitle();
        String id = propertyDetail.get().getNeighborhood().getId();
        FromDetailIntent viewNeighborhoodProperties = new FromDetailIntent(getActivity(), "neighborhood", title, path, id);
        // Clears the bounds flag, unlike goToMap, so the list screen does not reuse coordinates
        // from a map tap.
        App.getAppController().setHasBounds(false);
        startActivity(viewNeighborhoodProperties);
        getActivity().overridePendingTransition(R.anim.swipe_right, R.anim.no_anim);
    }

    private final OnPageChangeListener mOnImagePageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            if (propertyDetail.isPresent()) {
                // Assumes the viewer's page index matches the neighborhood's image list, which
                // holds because updateUI feeds the viewer from that list.
                Timber.tag(TAG).i("Viewing: " + propertyDetail.get().getNeighborhood().getImages().get(position).getPhotoUrl());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume; the listener added on the previous resume is removed first.
        setEmptyViewHeight();
    }

    /**
     * Receives an agency and shares the property detail with it. Progress and error events are
     * ignored.
     */
    private final class AgencyRetrievalCallback implements RequestCallback<Agency> {

        @Override
        public void onProgress(final boolean active) {

        }

        @Override
        public void onSuccess(final Agency response) {
            PropertyDetailsActivity activity = (PropertyDetailsActivity) NeighborhoodFragment.this.getActivity();
            activity.sharePropertyDetail(response);
        }

        @Override
        public void onError(final Throwable error) {

        }
    }
}
