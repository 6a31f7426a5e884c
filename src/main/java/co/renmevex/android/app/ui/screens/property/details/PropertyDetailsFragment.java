/*
 * Shows one property listing inside a pager hosted by PropertyDetailsActivity. onCreateView
 * inflates and binds the layout, reads the page position and one-page flag, shows any title passed
 * in the activity intent, and wires the scroll parallax and click handlers. onStart takes the
 * PropertyDetail from the host activity, stores it in propertyDetail and passes it to updateUI.
 * updateUI fills the price, expense, feature, map, amenity, image and agent sections and hides
 * each one that has no data. onResume then calls setEmptyViewHeight to pad the bottom of the
 * scroll content. The click handlers read the same stored propertyDetail, so those that call get()
 * depend on onStart having set it.
 */
package co.renmevex.android.app.ui.screens.property.details;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.renmevex.android.app.App;
import co.renmevex.android.app.GlideApp;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Amenity;
import co.renmevex.android.app.dto.Image;
import co.renmevex.android.app.dto.MapCoordinates;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.dto.PropertyState;
import co.renmevex.android.app.dto.Representant;
import co.renmevex.android.app.ui.dialogs.AmenitiesDialogFragment;
import co.renmevex.android.app.ui.dialogs.Dialogs;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.intents.StreetViewIntent;
import co.renmevex.android.app.ui.screens.ScrollableFragment;
import co.renmevex.android.app.ui.screens.image.ImageViewerFragment;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.utils.ColorCompat;
import co.renmevex.android.app.ui.utils.DateUtil;
import co.renmevex.android.app.ui.utils.ResHelper;
import co.renmevex.android.app.ui.utils.ViewHelper;
import co.renmevex.android.app.ui.views.OnPageChangeListener;
import co.renmevex.android.app.ui.widgets.ExpandableTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import timber.log.Timber;

/**
 * The title and scrollListener fields used below are not declared in this class; they are
 * inherited from the superclass chain.
 */
public class PropertyDetailsFragment extends ScrollableFragment {
    public static final String TAG = PropertyDetailsFragment.class.getSimpleName();
    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    public static final String EXTRA_PAGE_POSITION = "co.renmevex.intent.extra.page.position";
    /**
     * Category codes compared against PropertyDetail.getCategory() in updateUI. Any other value
     * leaves the category part of the type line empty.
     */
    private static final int RESIDENTIAL = 1;
    private static final int COMMERCIAL = 2;
    /**
     * Read in onCreateView only when the page-position key is also present. newInstance never
     * writes it, so it stays false unless a caller adds it to the arguments bundle.
     */
    public static final String EXTRA_ONE_PAGE = "co.renmevex.intent.extra.one.page";

    /**
     * Absent until onStart runs. Methods that call get() without checking, such as
     * onCallButtonClick, onViewAllButtonClick and updateUIPropertyState, need a value here,
     * because Guava's get() throws on an absent Optional.
     */
    protected Optional<PropertyDetail> propertyDetail = Optional.absent();


    /*Bindings*/
    @BindView(R.id.property_detail_scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.fake_view)
    View fakeView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.card_image_viewer)
    LinearLayout cardImageViewer;
    @BindView(R.id.property_detail_location_box)
    RelativeLayout locationBox;
    @BindView(R.id.property_detail_size_layout)
    LinearLayout sizeLayout;
    @BindView(R.id.property_detail_parking_layout)
    LinearLayout parkingLayout;
    @BindView(R.id.property_detail_bathrooms_layout)
    LinearLayout bathLayout;
    @BindView(R.id.property_detail_bedrooms_layout)
    LinearLayout bedLayout;
    @BindView(R.id.property_detail_rent_price_layout)
    LinearLayout rentLayout;
    @BindView(R.id.property_detail_sale_price_layout)
    LinearLayout saleLayout;
    @BindView(R.id.property_expenses_card)
    CardView expensesCard;
    @BindView(R.id.property_layout_ownership)
    LinearLayout ownershipLayout;
    @BindView(R.id.property_layout_common_fee)
    LinearLayout commonFeeLayout;
    @BindView(R.id.property_layout_price_per_sqm)
    LinearLayout pricePerSqmLayout;
    @BindView(R.id.property_layout_sinking_fund)
    LinearLayout sinkingFundLayout;
    @BindView(R.id.property_detail_title_textview)
    TextView propertyTitle;
    @BindView(R.id.property_detail_living_area_textview)
    TextView livingArea;
    @BindView(R.id.property_detail_rent_price_value)
    TextView rentPriceValue;
    @BindView(R.id.property_detail_rent_price_currency)
    TextView rentPriceCurrency;
    @BindView(R.id.property_detail_sale_price_currency)
    TextView salePriceCurrency;
    @BindView(R.id.property_detail_sale_price_value)
    TextView salePriceValue;
    @BindView(R.id.property_ownership_text)
    TextView ownership;
    @BindView(R.id.property_common_fee_currency)
    TextView commonFeeCurrency;
    @BindView(R.id.property_common_fee_price)
    TextView commonFeePrice;
    @BindView(R.id.property_price_per_sqm_currency)
    TextView pricePerSqmCurrency;
    @BindView(R.id.property_price_per_sqm_price)
    TextView pricePerSqmPrice;
    @BindView(R.id.property_sinking_fund_currency)
    TextView sinkingFundCurrency;
    @BindView(R.id.property_sinking_fund_price)
    TextView sinkingFundPrice;
    @BindView(R.id.property_state_textview)
    TextView propertyStateTextView;

    @BindView(R.id.property_detail_type_textview)
    TextView propertyType;
    @BindView(R.id.property_detail_last_modified_textview)
    TextView lastModified;

    @BindView(R.id.property_detail_location_textview)
    TextView location;

    @BindView(R.id.newTextView)
    TextView newTextView;

    @BindView(R.id.coBrokeTextView)
    TextView coBrokeTextView;

    @BindView(R.id.exclusiveTextView)
    TextView exclusiveTextView;

    @BindView(R.id.property_detail_id_textview)
    TextView propertyIdTextView;

    @BindView(R.id.property_detail_bedrooms_textview)
    TextView bedrooms;
    @BindView(R.id.property_detail_bathrooms_textview)
    TextView bathrooms;
    @BindView(R.id.property_detail_parking_textview)
    TextView parkingLots;

    @BindView(R.id.property_detail_description_expandable_textview)
    ExpandableTextView expandableTextView;
    @BindView(R.id.property_detail_description_card)
    CardView descriptionCard;
    @BindView(R.id.property_detail_map_layout)
    FrameLayout mapFrameLayout;
    @BindView(R.id.map_card)
    CardView mapCard;
    @BindView(R.id.agency_card_layout)
    View agencyLayout;
    @BindView(R.id.agency_card_agency_image)
    ImageView agencyLogo;
    @BindView(R.id.agency_card_agency_name)
    TextView agencyName;
    @BindView(R.id.property_detail_amenities_card)
    CardView amenitiesCard;
    @BindView(R.id.more_amenities)
    LinearLayout moreAmenities;
    @BindView(R.id.agent_card_layout)
    CardView agentCard;
    @BindView(R.id.agent_card_agent_photo)
    ImageView agentPhoto;
    @BindView(R.id.agent_card_agent_name)
    TextView agentName;
    @BindView(R.id.agent_card_agent_email)
    TextView agentEmail;
    @BindView(R.id.agent_card_call_button)
    TextView agentCall;
    @BindView(R.id.agent_card_agency_name)
    TextView agentAgency;


    /*End Bindings*/
    private ImageViewerFragment imageViewer;
    /**
     * Holds the current layout listener so setEmptyViewHeight can detach it before attaching a new
     * one.
     */
    private View.OnLayoutChangeListener emptyViewListener;

    /**
     * Passed with every scroll event so the listener can tell which pager page scrolled.
     */
    private int pagePosition;
    /**
     * When true, updateUI hides fakeView.
     */
    private boolean isOnePage = false;

    /**
     * Empty until updateUI replaces it with the property's list. showAmenities and getAmenities
     * both read this field.
     */
    private List<Amenity> amenities = Collections.emptyList();

    /**
     * Logs the photo URL of each page the image viewer selects.
     */
    private final OnPageChangeListener mOnImagePageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pages can change before onStart has loaded a detail, so the lookup is skipped until
            // one is present.
            if (propertyDetail.isPresent()) {
                PropertyDetail propertyDetail = PropertyDetailsFragment.this.propertyDetail.get();

                // position indexes getImages() directly. This relies on the viewer's URL list
                // being built from the same image list in updateUI.
                Timber.tag(TAG).i("Viewing: " + propertyDetail.getImages().get(position).getPhotoUrl());
            }
        }


    };

    /**
     * Used with Lists.transform in updateUI. A null image maps to null instead of being dropped,
     * so the URL, title and description lists keep the same length and line up by index.
     */
    private static final Function<Image, String> PHOTO_TO_URL
            = image -> image == null ? null : image.getPhotoUrl();
    private static final Function<Image, String> PHOTO_TO_TITLE
            = image -> image == null ? null : image.getTitle();
    private static final Function<Image, String> PHOTO_TO_DESCRIPTION
            = image -> image == null ? null : image.getDescription();

    public List<Amenity> getAmenities() {
        return amenities;
    }

    /**
     * Stores only the page position. The one-page flag is not set here.
     */
    public static PropertyDetailsFragment newInstance(int pagePosition) {
        PropertyDetailsFragment propertyDetailsFragment = new PropertyDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_PAGE_POSITION, pagePosition);
        propertyDetailsFragment.setArguments(args);
        return propertyDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_property_detail, container, false);
        // Must run before any bound field is used below.
        ViewBindingUtils.bind(this, view);

        // Needed so that onOptionsItemSelected receives the home and share items.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        Intent intent = getActivity().getIntent();
        // Both values are read only when the position key exists. Otherwise pagePosition stays 0
        // and isOnePage stays false.
        if (arguments != null && arguments.containsKey(EXTRA_PAGE_POSITION)) {
            pagePosition = arguments.getInt(EXTRA_PAGE_POSITION);
            isOnePage = arguments.getBoolean(EXTRA_ONE_PAGE);
        }

        // Keeps the system from restoring this scroll view's position when the view is recreated.
        scrollView.setSaveEnabled(false);
        // The image viewer is a child fragment declared in the layout, so it is looked up rather
        // than created.
        imageViewer = (ImageViewerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_image_viewer);
        imageViewer.setOnPageChangeListener(mOnImagePageChangeListener);


        // Shows the title from the intent before the detail loads. updateUI later overwrites both
        // the text and this field with the detail's title.
        title = intent.getStringExtra(PropertyDetailIntent.EXTRA_TITLE);

        if (title != null) {
            propertyTitle.setText(title);
        }

        // The pager inside the image card; it is translated on scroll to create the parallax
        // effect.
        final View parallaxView = cardImageViewer.findViewById(R.id.fragment_image_pager);

        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Reports the raw offset together with this page's position.
                scrollListener.onScrolled(scrollY, pagePosition);

                // Integer division moves the image at half the scroll speed. For example, scrollY
                // 301 gives a translation of 150.
                parallaxView.setTranslationY(scrollY / 2);
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });

        // The map click goes to the same goToMap path as map and marker clicks set up in
        // populateMap.
        mapFrameLayout.setOnClickListener(v -> goToMap());
        ViewBindingUtils.bind(view, R.id.street_view).setOnClickListener(v -> onStreetViewClick());
        ViewBindingUtils.bind(view, R.id.find_directions).setOnClickListener(v -> onDirectionsClick());
        ViewBindingUtils.bind(view, R.id.agency_card_call_button).setOnClickListener(v -> onCallButtonClick());
        ViewBindingUtils.bind(view, R.id.agency_card_view_all_button).setOnClickListener(v -> onViewAllButtonClick());
        return view;
    }

    /**
     * Reloads from the host activity on every start, so the views reflect whatever detail the
     * activity holds at that moment.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() != null) {
            // The cast assumes the host activity is always a PropertyDetailsActivity.
            PropertyDetail propertyDetail = ((PropertyDetailsActivity) getActivity()).getPropertyDetail();
            this.propertyDetail = Optional.fromNullable(propertyDetail);
            updateUI(propertyDetail);
        }
    }

    /**
     * Delegates sharing to the host activity and passes null as its argument.
     */
    protected void sharePropertyDetail() {
        ((PropertyDetailsActivity) getActivity()).sharePropertyDetail(null);
    }

    /**
     * Opens the home map screen centred on this property. If no detail is loaded it falls back to
     * 0,0 and skips the app controller update.
     */
    public void goToMap() {
        double latitude = 0;
        double longitude = 0;

        if (propertyDetail.isPresent()) {
            MapCoordinates mapCoordinates = propertyDetail.get().getLocation().getMapCoordinates();

            latitude = mapCoordinates.getLatitude();
            longitude = mapCoordinates.getLongitude();
            // Flags the app controller to focus on the given point before the home screen starts.
            // onViewAllButtonClick sets this flag to false instead.
            App.getAppController().setHasBounds(true);
            App.getAppController().setLatLngFromImageView(new LatLng(latitude, longitude));
        }

        Intent intent = new HomeIntent(getActivity(), MapPropertiesFragment.TAG, latitude,
                longitude);

        startActivity(intent);
    }

    /**
     * Starts the street view screen with the property title and coordinates. It does nothing when
     * no detail is loaded.
     */
    public void onStreetViewClick() {// open in street view
        if (propertyDetail.isPresent()) {
            Intent intent = new StreetViewIntent(getActivity(), propertyDetail.get().getTitle(), propertyDetail.get().getLocation().getMapCoordinates().getLatitude(), propertyDetail.get().getLocation().getMapCoordinates().getLongitude());

            startActivity(intent);
        }
    }

    /**
     * Builds a directions URL with only a destination. For example, latitude 13.75 and longitude
     * 100.5 give "...daddr=13.75,100.5".
     */
    public void onDirectionsClick() { //open in google map
        if (propertyDetail.isPresent()) {
            try {

                String uri = "http://maps.google.com/maps?f=d&daddr=" + propertyDetail.get().getLocation().getMapCoordinates().getLatitude() +
                                "," + propertyDetail.get().getLocation().getMapCoordinates().getLongitude();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Pins the intent to the Google Maps app's activity. If that app is missing,
                // startActivity throws ActivityNotFoundException, which the catch below turns into
                // a toast.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {

                Toast.makeText(getActivity(), "Please install Google Map to use this feature", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the company phone filled in but does not place the call.
     */
    public void onCallButtonClick() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + propertyDetail.get().getRepresentant().getCompanyPhone()));
        getActivity().startActivity(intent);
    }

    /**
     * Opens the agency's listing screen. It passes the name currently shown in agencyName, which
     * updateUI set from the company name.
     */
    public void onViewAllButtonClick() {
        Intent intent = new FromDetailIntent(getActivity(), "agency", agencyName.getText().toString(), "", propertyDetail.get().getRepresentant().getId());

        App.getAppController().setHasBounds(false);
        getActivity().startActivity(intent);
    }

    /**
     * Lays the amenities out in up to three columns of `row` items each, filled column by column.
     * If they don't fit, it shows a "more" link that opens the full list in a dialog.
     */
    public void showAmenities() {
        if (amenities.isEmpty()) {
            amenitiesCard.setVisibility(View.GONE);
        } else {
            int displayWidth = (int) ResHelper.getDisplayWidthInPixel(getActivity());
            int totalCol = 2;
            int padding = (int) getResources().getDimension(R.dimen.material_right_margin);
            int length = (int) getResources().getDimension(R.dimen.amenities_text_size);
            // Items per column, from the usable width divided by the amenity text dimension. For
            // example, width 1080, padding 48 and length 120 give (1080 - 96) / 120 = 8 after
            // integer division.
            int row = (displayWidth - (padding * 2)) / length;

            // With 8 per column, 8 or fewer amenities take 1 column, 9 to 16 take 2, and more than
            // 16 take 3.
            if (row >= amenities.size()) {
                totalCol = 1;
            } else {
                if (row * totalCol < amenities.size()) {
                    totalCol = 3;
                }
            }

            // Only reachable with 3 columns. For example, 30 amenities against 3 × 8 = 24 slots
            // makes the "more" link visible.
            if ((row * totalCol) < amenities.size()) {
                moreAmenities.setVisibility(View.VISIBLE);
                moreAmenities.setOnClickListener(v -> Dialogs.show(getActivity(), AmenitiesDialogFragment.newInstance(amenities)));
            } else {
                moreAmenities.setVisibility(View.GONE);
            }


            // The inflater comes from the application context, not the activity.
            LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // getView() is non-null only after onCreateView returns, so this method must not run
            // before the view exists.
            ViewGroup container = getView().findViewById(R.id.property_detail_amenities_container);
            // Clears earlier columns, because updateUI runs on every start and would otherwise
            // stack duplicates.
            container.removeAllViews();

            for (int i = 0; i < totalCol; i++) {
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.amenities_layout, container, false);
                for (int j = 0; j < row; j++) {
                    // Column-major index. With row 8, column 0 holds items 0–7 and column 1 holds
                    // items 8–15.
                    int index = (i * row) + j;
                    View itemChildView = inflater.inflate(R.layout.amenities, linearLayout, false);
                    TextView tv = itemChildView.findViewById(R.id.amenity_textview);
                    // Slots past the end get the empty string resource, so every column has the
                    // same number of rows.
                    String text = (index < amenities.size()) ? ("\u2022 " + amenities.get(index).getName()) : getString(R.string.empty);
                    tv.setText(text);

                    linearLayout.addView(itemChildView);
                }

                container.addView(linearLayout);
            }

            // The whole card opens the same dialog, even when every amenity already fits.
            amenitiesCard.setOnClickListener(v -> Dialogs.show(getActivity(), AmenitiesDialogFragment.newInstance(amenities)));
        }
    }

    public Toolbar getActionBar() {
        return getActivity().findViewById(R.id.actionBar);
    }

    /**
     * Assumes the host activity's pager uses a PropertyDetailPagerAdapter.
     */
    public PropertyDetailPagerAdapter getAdapter() {
        return (PropertyDetailPagerAdapter) ((PropertyDetailsActivity) getActivity()).getPager().getAdapter();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Home goes back through the activity, and share delegates to sharePropertyDetail. Any
        // other item falls through to the superclass.
        if (android.R.id.home == itemId) {
            getActivity().onBackPressed();
            return true;
        } else if (R.id.menu_item_share == itemId) {
            sharePropertyDetail();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cancels any running view animation on v, then slides translationY from `from` to `to` over
     * 200 ms. The ints are widened to floats.
     */
    public void anim(View v, int from, int to) {
        v.clearAnimation();
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", from, to);
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Returns a square size equal to the screen width in portrait. In landscape it returns the
     * height below the status bar instead. For example, a 1080×1920 portrait screen gives 1080; a
     * 1920×1080 landscape screen with a 63 px status bar gives 1017.
     */
    @SuppressWarnings("deprecation")
    public int getImageHeight() {
        FragmentActivity activity = getActivity();
        int screenWidth = (int) ResHelper.getDisplayWidthInPixel(activity);
        int screenHeight = (int) ResHelper.getDisplayHeightInPixel(activity);
        int heightBelowStatusBar = screenHeight - ResHelper.getStatusBarHeight(activity);

        return (screenWidth > screenHeight) ? heightBelowStatusBar : screenWidth;
    }

    /**
     * Fills every section from a non-null detail. It runs on each onStart, so each step sets
     * visibility both ways instead of assuming the layout defaults.
     */
    public void updateUI(PropertyDetail propertyDetail) {

        // Loads the company logo with full disk caching and falls back to the launcher icon on
        // error.
        GlideApp.with(getActivity())
                .load(propertyDetail.getRepresentant().getCompanyLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_launcher_clean)
                .into(agencyLogo);

        // The company name goes through Html.fromHtml, so any markup or entities in it are
        // rendered rather than shown raw.
        agencyName.setText(Html.fromHtml(propertyDetail.getRepresentant().getCompanyName()));
        MapCoordinates coordinates = propertyDetail.getLocation().getMapCoordinates();

        // Only logs here. The test below decides whether the map card is shown.
        if (coordinates.isUnknown()) {
            Timber.tag(TAG).w("PropertyDetail: " + propertyDetail.getId() + " has unknown coordinates");
        }

        FragmentManager fm = getChildFragmentManager();
        // The child fragment manager keeps an earlier map fragment across starts, so it is reused
        // when found.
        final SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.property_detail_map_layout);

        // Shows the map only for known coordinates that are not exactly 0,0.
        if (!coordinates.isUnknown() && (coordinates.getLatitude().doubleValue() != 0.0 || coordinates.getLongitude().doubleValue() != 0.0)) {
            mapCard.setVisibility(View.VISIBLE);
            if (mapFragment == null) {
                // A lite-mode, non-interactive map. Clicks on it are routed to goToMap in
                // populateMap.
                GoogleMapOptions options = new GoogleMapOptions().mapType(GoogleMap.MAP_TYPE_NORMAL)
                        .mapToolbarEnabled(false)
                        .scrollGesturesEnabled(false)
                        .zoomControlsEnabled(false)
                        .rotateGesturesEnabled(false)
                        .tiltGesturesEnabled(false)
                        .zOrderOnTop(false)
                        .liteMode(true);
                SupportMapFragment newMapFragment = SupportMapFragment.newInstance(options);
                // commit() is asynchronous, so the map is requested directly from the new fragment
                // instead of being looked up again.
                fm.beginTransaction().add(R.id.property_detail_map_layout, newMapFragment).commit();
                newMapFragment.getMapAsync(googleMap -> populateMap(googleMap, propertyDetail));
            } else {
                mapFragment.getMapAsync(googleMap -> populateMap(googleMap, propertyDetail));
            }
        } else {
            mapCard.setVisibility(View.GONE);
        }

        String propertyId = getString(R.string.property) + " Id: " + propertyDetail.getExternalPropertyId();
        propertyIdTextView.setText(propertyId);

        // Always hidden here. Only updateUIPropertyState makes it visible.
        propertyStateTextView.setVisibility(View.GONE);

        // The common-fee row is only touched when the detail has a project.
        if (propertyDetail.getProject() != null) {

            // The row is shown first when updatePrice returns true, when the living area isn't
            // positive, or when the fee is unavailable. The try block below then hides it again
            // for any unusable input.
            if (ViewHelper.updatePrice(commonFeePrice, propertyDetail.getProject().getCommonFee()) || (!(propertyDetail.getLivingArea() > 0.0) || !propertyDetail.getProject().getCommonFee().isAvailable())) {
                NumberFormat nf = NumberFormat.getIntegerInstance();
                commonFeeLayout.setVisibility(View.VISIBLE);
                String commonFeeValue = propertyDetail.getProject().getCommonFee().getValue();
                try {

                    String currency = propertyDetail.getProject().getCommonFee().getCurrency();
                    // The shown amount is the fee value times the living area. For example, a
                    // value of "40" and an area of 35.5 display 1,420 (grouping depends on
                    // locale).
                    double commonFeeMonthly = Double.parseDouble(commonFeeValue);
                    double area = propertyDetail.getLivingArea();

                    // A bad area or a non-positive fee is thrown as NumberFormatException so that
                    // it takes the same hide path as an unparsable value.
                    if (area < 0 || !(propertyDetail.getLivingArea() > 0.0) || commonFeeMonthly <= 0) {
                        throw new NumberFormatException();
                    }

                    commonFeeCurrency.setText(currency);
                    commonFeePrice.setText(nf.format(commonFeeMonthly * area));
                } catch (NumberFormatException ex) {
                    commonFeeLayout.setVisibility(View.GONE);
                }
            } else {
                commonFeeLayout.setVisibility(View.GONE);
            }
        }

        // The sinking-fund, price-per-sqm and ownership rows each show only when they have data.
        // Their visibilities feed the expense-card check below.
        if (!ViewHelper.updatePrice(sinkingFundPrice, propertyDetail.getSinkingFund())) {
            sinkingFundLayout.setVisibility(View.GONE);
        } else {
            sinkingFundLayout.setVisibility(View.VISIBLE);
            sinkingFundCurrency.setText(propertyDetail.getSinkingFund().getCurrency());
        }

        if (!ViewHelper.updatePrice(pricePerSqmPrice, propertyDetail.getPricePerSqm())) {
            pricePerSqmLayout.setVisibility(View.GONE);
        } else {
            pricePerSqmLayout.setVisibility(View.VISIBLE);
            pricePerSqmCurrency.setText(propertyDetail.getPricePerSqm().getCurrency());
        }

        if (!TextUtils.isEmpty(propertyDetail.getOwnershipType())) {
            ownership.setText(propertyDetail.getOwnershipType());
            ownershipLayout.setVisibility(View.VISIBLE);
        } else {
            ownershipLayout.setVisibility(View.GONE);
        }

        // The expense card hides only when all four rows are hidden. Without a project, the
        // common-fee row keeps whatever visibility it had before.
        if (sinkingFundLayout.getVisibility() == View.GONE
                && commonFeeLayout.getVisibility() == View.GONE
                && pricePerSqmLayout.getVisibility() == View.GONE
                && ownershipLayout.getVisibility() == View.GONE) {
            expensesCard.setVisibility(View.GONE);
        } else {
            expensesCard.setVisibility(View.VISIBLE);
        }

        String date = propertyDetail.getPropertyState().getLastStateChanged();
        // An empty date hides the view, but its text is still built from it.
        lastModified.setVisibility(TextUtils.isEmpty(date) ? View.GONE : View.VISIBLE);
        String lastModifiedText = getString(R.string.last_modified_x, DateUtil.getTimeAgo(date));
        lastModified.setText(lastModifiedText);

        propertyTitle.setText(propertyDetail.getTitle());
        // Keeps the inherited title in step with the text just shown.
        title = propertyDetail.getTitle();


        String category = "";
        if (propertyDetail.getCategory() == RESIDENTIAL) {
            category = getContext().getResources().getString(R.string.residential_text);
        } else if (propertyDetail.getCategory() == COMMERCIAL) {
            category = getContext().getResources().getString(R.string.commercial_text);
        }
        String floor = "";
        // Floor 1 shows as the ground string and 2 or more as the number, each followed by the
        // floor suffix. Floor 0 or a negative floor shows nothing.
        if (propertyDetail.getFloor() >= 1) {
            floor = propertyDetail.getFloor() == 1 ? getString(R.string.ground) : String
                    .valueOf(propertyDetail.getFloor());
            floor += getString(R.string.floor);
        }

        // Joins type, category, project and floor, adding separators only between non-empty parts.
        // For example, "Condo", residential, project "Park" and floor 5 give "Condo /
        // <residential> • Park • 5<floor>". With no type, the category starts the line without a
        // slash.
        StringBuilder sb = new StringBuilder("");
        sb.append(propertyDetail.getTypeName().isEmpty() ? "" : propertyDetail.getTypeName());

        sb.append(category.isEmpty() ? "" : !sb.toString().isEmpty() ? " / " + category : category);
        sb.append(propertyDetail.getProject().getTitle().isEmpty() ? "" : sb.toString().isEmpty() ? propertyDetail.getProject().getTitle() : " \u2022 " + propertyDetail.getProject().getTitle());
        sb.append(floor.isEmpty() ? "" : sb.toString().isEmpty() ? floor : " \u2022 " + floor);
        // The third argument says whether the joined line is non-empty.
        ViewHelper.setText(propertyType, sb.toString(), !sb.toString().isEmpty());

        if (!ViewHelper.updatePrice(salePriceValue, propertyDetail.getSalePrice())) {
            saleLayout.setVisibility(View.GONE);
        } else {
            saleLayout.setVisibility(View.VISIBLE);
            salePriceCurrency.setText(propertyDetail.getSalePrice().getCurrency());
        }

        if (!ViewHelper.updatePrice(rentPriceValue, propertyDetail.getRentPrice())) {
            rentLayout.setVisibility(View.GONE);
        } else {
            rentLayout.setVisibility(View.VISIBLE);
            rentPriceCurrency.setText(propertyDetail.getRentPrice().getCurrency());
        }

        // The "new" badge depends on the advertised date, and its text colour comes from
        // ColorCompat.
        boolean isNewProperty = DateUtil.isThisNewPropertyByTime(propertyDetail.getAdDate());
        ViewHelper.setText(newTextView, getString(R.string.new_item), isNewProperty);
        newTextView.setTextColor(ColorCompat.getNewBadgeTextColor(getContext()));

        // The co-broke and exclusive badges are always hidden on this screen.
        coBrokeTextView.setVisibility(View.GONE);
        exclusiveTextView.setVisibility(View.GONE);

        final String description = propertyDetail.getDescription();
        // Html.fromHtml(...).toString() strips the markup, so the expandable view receives plain
        // text.
        expandableTextView.setText(Html.fromHtml(description).toString());


        descriptionCard.setVisibility(TextUtils.isEmpty(propertyDetail.getDescription()) ? View.GONE : View.VISIBLE);

        final Resources resources = getActivity().getResources();

        // The area is truncated for display. For example, 35.9 is shown as 35.
        if (propertyDetail.getLivingArea() > 0.0) {
            ViewHelper.setText(livingArea, Html.fromHtml(getString(R.string.x_sqm, (int) (propertyDetail.getLivingArea()))), true);
            sizeLayout.setVisibility(View.VISIBLE);
        } else {
            livingArea.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
        }

        final int roomCount = propertyDetail.getBedrooms();
        // Zero bedrooms shows the studio string, a positive count uses the rooms plural, and a
        // negative count hides the row.
        if (roomCount >= 0) {
            ViewHelper.setText(bedrooms,
                    (roomCount == 0) ? resources.getString(R.string.studio) :
                            Html.fromHtml(resources
                                    .getQuantityString(R.plurals.rooms, roomCount
                                            , roomCount)), true);
            bedLayout.setVisibility(View.VISIBLE);
        } else {
            bedLayout.setVisibility(View.GONE);
            bedrooms.setVisibility(View.GONE);
        }

        final int bathroomsCount = propertyDetail.getBathrooms();
        // Bathrooms and parking use the same plural display but hide the row at zero as well as
        // below it.
        if (bathroomsCount > 0) {
            ViewHelper.setText(bathrooms, Html.fromHtml(resources
                    .getQuantityString(R.plurals.baths, bathroomsCount
                            , bathroomsCount)), true);
            bathLayout.setVisibility(View.VISIBLE);
        } else {
            bathLayout.setVisibility(View.GONE);
            bathrooms.setVisibility(View.GONE);
        }

        final int parkingLotsCount = propertyDetail.getParkingLots();
        if (parkingLotsCount > 0) {
            ViewHelper.setText(parkingLots, Html.fromHtml(resources
                    .getQuantityString(R.plurals.parking_lots, parkingLotsCount
                            , parkingLotsCount)), true);
            parkingLayout.setVisibility(View.VISIBLE);
        } else {
            parkingLots.setVisibility(View.GONE);
            parkingLayout.setVisibility(View.GONE);
        }

        // Hidden when the fragment runs as a single page rather than inside the pager.
        fakeView.setVisibility(isOnePage ? View.GONE : View.VISIBLE);

        // Must be assigned before showAmenities, which reads the field rather than taking a
        // parameter.
        amenities = propertyDetail.getAmenities();

        showAmenities();


        ImageViewerFragment.ViewerConfig viewerConfig = ImageViewerFragment.ViewerConfig.create()
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setAllowFullscreen(true);
        // Lists.transform returns lazy views, so the mapping functions run each time the viewer
        // reads an element.
        List<String> imgUrls = Lists.transform(propertyDetail.getImages(), PHOTO_TO_URL);
        List<String> imgTitles = Lists.transform(propertyDetail.getImages(), PHOTO_TO_TITLE);
        List<String> imgDescription = Lists.transform(propertyDetail.getImages(), PHOTO_TO_DESCRIPTION);
        imageViewer.setPhotosDescription(imgDescription);
        imageViewer.setPhotosTitle(imgTitles);
        imageViewer.setImageUrls(imgUrls, viewerConfig);


        // Called last with the representant; see updateAgentCard.
        updateAgentCard(propertyDetail.getRepresentant());
    }

    /**
     * Dials the representant's contact phone, where onCallButtonClick uses the company phone.
     */
    private void dialRepresentant(Representant representant, View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + representant.getContactPhone()));
        getActivity().startActivity(intent);
    }

    /**
     * In this class it always hides the agent card. It is protected, so a subclass can override
     * it.
     */
    protected void updateAgentCard(Representant representant) {
        agentCard.setVisibility(View.GONE);
    }

    /**
     * Sets up the lite map once it is ready. It turns gestures off, routes map and marker clicks
     * to goToMap, centres at zoom 16 and drops a single pin.
     */
    private void populateMap(GoogleMap map, PropertyDetail propertyDetail) {
        MapCoordinates coordinates = propertyDetail.getLocation().getMapCoordinates();

        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);

        map.setOnMapClickListener(latlng -> goToMap());
        // Returning false keeps the map's default marker-click behaviour after goToMap is called.
        map.setOnMarkerClickListener(marker -> {
            goToMap();
            return false;
        });

        LatLng latLng = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // Runs on every start: the marker of the last start goes first.
        map.clear();
        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).position(latLng));
    }

    /**
     * Keeps the scroll content tall enough by resizing emptyView whenever the content lays out. It
     * is posted so that it runs after the scroll view has been laid out and has its child.
     */
    public void setEmptyViewHeight() {
        scrollView.post(() -> {
            // The post can run after the view is gone, hence the check.
            if (scrollView != null) {
                // Runs on every resume: the listener of the last resume goes first.
                scrollView.getChildAt(0).removeOnLayoutChangeListener(emptyViewListener);
                emptyViewListener = new View.OnLayoutChangeListener() {
                    // Remembers the last content height without padding. Resizing emptyView causes
                    // another layout pass, in which this height is unchanged, so the guard below
                    // stops the resize from repeating endlessly.
                    int lastHeight = -1;

                    @Override
                    public void onLayoutChange(final View view, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The layout-param change is posted so it runs after the current layout
                        // callback has finished.
                        new Handler().post(() -> {
                            if (emptyView != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                                        emptyView.getLayoutParams();

                                int displayLayoutHeight = view.getHeight();
                                int paddingHeight = params.height;
                                int actionBarAndStatusBarHeight = ResHelper.getStatusBarHeight(getActivity())
                                        + ResHelper.getActionBarHeight(getActivity());
                                // The target content height is the display height plus the image
                                // height minus the status and action bars. For example, 1920 +
                                // 1080 - (63 + 168) = 2769.
                                int imageHeight = (int) ResHelper.getDisplayHeightInPixel(getActivity()) + getImageHeight() - actionBarAndStatusBarHeight;
                                // Removes the current padding so the measurement reflects the real
                                // content. For example, a 2000 px view with 300 px of padding
                                // gives 1700, which makes the new padding 2769 - 1700 = 1069.
                                int currentHeight = displayLayoutHeight - paddingHeight;
                                if (lastHeight != currentHeight) {
                                    lastHeight = currentHeight;
                                    if (currentHeight < imageHeight) {
                                        params.height = imageHeight - currentHeight;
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
                scrollView.getChildAt(0).addOnLayoutChangeListener(emptyViewListener);
            }
        });
    }

    /**
     * Colours and labels the state badge from the current state. It needs a loaded detail, because
     * it calls get() unchecked, and the badge background must be a GradientDrawable.
     */
    public void updateUIPropertyState() {
        PropertyState propertyState = propertyDetail.get().getPropertyState();
        int stateColor;
        switch (propertyState.getCurrentState()) {
            case PUBLISHED:
                stateColor = ContextCompat.getColor(getActivity(), R.color.fys_green_property_state);
                break;
            case DRAFT:
                stateColor = ContextCompat.getColor(getActivity(), R.color.fys_blue_property_state);
                break;
            case BOOKED:
                stateColor = ContextCompat.getColor(getActivity(), R.color.fys_orange_property_state);
                break;
            case DISABLED:
            case EXPIRED:
                // Disabled and expired share the accent colour, and rejected, rented and sold
                // share the red one. Any other state falls back to the primary colour.
                stateColor = ContextCompat.getColor(getActivity(), R.color.accent);
                break;
            case REJECTED:
            case RENTED:
            case SOLD:
                stateColor = ContextCompat.getColor(getActivity(), R.color.fys_red_exclusive);
                break;
            default:
                stateColor = ContextCompat.getColor(getActivity(), R.color.primary);
                break;
        }

        // Unknown hides the badge, even though a colour was already chosen above.
        if (propertyState.getCurrentState() == PropertyState.State.UNKNOWN) {
            propertyStateTextView.setVisibility(View.GONE);
        } else {
            propertyStateTextView.setVisibility(View.VISIBLE);
            propertyStateTextView.setText(getStateName(propertyState.getCurrentState()));
            propertyStateTextView.setTextColor(stateColor);
            GradientDrawable drawable = (GradientDrawable) propertyStateTextView.getBackground();
            // Draws the outline in the same colour as the text, with a stroke width of 4 pixels.
            drawable.setStroke(4, stateColor);
        }
    }

    /**
     * Maps each state to its label string, using the unknown label for any state not listed.
     */
    private String getStateName(PropertyState.State state) {
        switch (state) {
            case PUBLISHED:
                return getResources().getString(R.string.state_published);
            case DRAFT:
                return getResources().getString(R.string.state_draft);
            case BOOKED:
                return getResources().getString(R.string.state_booked);
            case DISABLED:
                return getResources().getString(R.string.state_disabled);
            case EXPIRED:
                return getResources().getString(R.string.state_expired);
            case REJECTED:
                return getResources().getString(R.string.state_rejected);
            case RENTED:
                return getResources().getString(R.string.state_rented);
            case SOLD:
                return getResources().getString(R.string.state_sold);
            case ANY:
                return getResources().getString(R.string.state_any);
            case SCRAPED:
                return getResources().getString(R.string.state_scraped);
            default:
                return getResources().getString(R.string.state_unknown);
        }
    }

    public ObservableScrollView getScrollView() {
        return this.scrollView;
    }

    /**
     * Delegates to the observable scroll view so the pager can sync this page's scroll offset.
     */
    @Override
    public void scrollVerticallyTo(int y) {
        scrollView.scrollVerticallyTo(y);
    }

    /**
     * Sets the empty-view height on every resume. setEmptyViewHeight detaches the previous
     * listener first.
     */
    @Override
    public void onResume() {
        super.onResume();
        setEmptyViewHeight();
    }

}
