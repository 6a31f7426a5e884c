/*
 * Shows a scrollable card for one or more map properties at a single position: a header with
 * image, title, type, location and lowest sale and rent prices, followed by a grid of the
 * properties. The factory method packs the position and the properties into arguments, and
 * onCreateView unpacks them, builds the header, loads images and installs the adapter and scroll
 * callbacks. As the list scrolls, the header shrinks its padding and image, fades the prices, and
 * at a threshold shows a pinned copy of the header. It also adjusts the side padding of the
 * neighbouring pages in the map pager and can snap the list when a drag ends.
 */
package co.renmevex.android.app.ui.screens.map;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.GlideApp;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Account;
import co.renmevex.android.app.dto.Property;
import co.renmevex.android.app.dto.nullvalues.DefImage;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.ui.events.CloseInfoWindowEvent;
import co.renmevex.android.app.ui.events.LogoutEvent;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.property.list.PropertyListAdapter;
import co.renmevex.android.app.ui.utils.ResHelper;
import co.renmevex.android.app.ui.utils.ViewHelper;
import co.renmevex.android.app.ui.widgets.AutoFitRecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * Several instances can be live at once as pages of the map pager; each one reads the others'
 * views only through setPadding.
 */
public class InfoWindowFragment extends FysFragment {

    /**
     * Log tag passed to Timber when no property is available.
     */
    public String TAG = InfoWindowFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreateView; the list key holds
     * Parceler-wrapped Property objects.
     */
    public static final String EXTRA_LAT = "co.renmevex.intent.extra.lat";
    public static final String EXTRA_LNG = "co.renmevex.intent.extra.lng";
    public static final String EXTRA_LIST = "co.renmevex.intent.extra.list";

    /**
     * Direction of the last scroll made inside the partially scrolled zone, used to pick the snap
     * direction when the finger lifts. NONE means no snap, either before any scroll or once the
     * header is pinned.
     */
    private enum ForceScroll {NONE, DOWN, UP}

    /**
     * Filled from the arguments in onCreateView; onDirectionsClick and getPosition read it.
     */
    private LatLng position;
    private ViewPager pager;
    private List<Property> propertyList;
    @BindView(R.id.recycler_view)
    AutoFitRecyclerView propertyListView;
    @BindView(R.id.store_info_top_shadow)
    View shadowView;
    @BindView(R.id.arrow_down)
    ImageView arrowDown;
    @BindView(R.id.circle_count_clone)
    TextView circleCountClone;
    /**
     * Found in the inflated header. The scroll callback fades it with the prices and hides or
     * shows it when the last grid item is fully visible.
     */
    private FrameLayout arrowBackground;
    private GridLayoutManager gridManager;
    /**
     * Written by the scroll callback and read by the touch listener installed in setIsScrollable.
     */
    private ForceScroll forceScroll = ForceScroll.NONE;

    /**
     * Header view inflated in onCreateView and passed to the adapter, so its own views scroll with
     * the list. Its width also limits the right padding of the image during the shrink.
     */
    public View header = null;
    private LinearLayout priceLayout, saleLayout, rentLayout;
    private TextView salePrice, rentPrice, projectTitle, projectType, projectLocation;
    private TextView saleCurrency, rentCurrency;
    private ImageView projectImage;
    private LinearLayout titleLayout;

    /**
     * The views with the clone suffix form a second copy of the header outside the list. They get
     * the same text and image as the originals and are made visible only once the list has
     * scrolled past height.
     */
    @BindView(R.id.project_image_clone)
    ImageView projectImageClone;
    @BindView(R.id.project_location_clone)
    TextView projectLocationClone;
    @BindView(R.id.project_title_clone)
    TextView projectTitleClone;
    @BindView(R.id.project_type_clone)
    TextView projectTypeClone;
    @BindView(R.id.layout_header_clone)
    RelativeLayout headerLayoutClone;

    /**
     * Pixel sizes read once in onCreateView. padding is the full side inset of the card, and the
     * margin values are the end points the header interpolates between while scrolling.
     */
    int padding, margin, marginRight, marginLeft, marginTop;
    /**
     * Scroll distance at which the header gets pinned. It stays -1 until onCreateView computes it,
     * and it also sizes the dismiss area.
     */
    private int height = -1;
    /**
     * Last vertical offset reported by the scroll callback. The click listener and scrollToBottom
     * scroll by its negative to return to offset zero.
     */
    private int scrollY = 0;
    boolean isScene1 = true;

    private Property property;

    public AutoFitRecyclerView getPropertyListView() {
        return propertyListView;
    }

    /**
     * Each property is wrapped with Parcels.wrap into an ArrayList so the whole list fits in one
     * Bundle entry; onCreateView unwraps them in the same order, so the first property stays
     * first.
     */
    public static InfoWindowFragment newInstance(LatLng position, List<Property> properties) {
        InfoWindowFragment instance = new InfoWindowFragment();

        Bundle args = new Bundle();
        args.putDouble(EXTRA_LAT, position.latitude);
        args.putDouble(EXTRA_LNG, position.longitude);

        ArrayList<Parcelable> list = new ArrayList<>();
        for (Property property : properties) {
            list.add(Parcels.wrap(property));
        }

        args.putParcelableArrayList(EXTRA_LIST, list);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Builds the card only when the account passes the agency check, then fills the header, starts
     * the image loads and installs the adapter. It returns null when the list is empty, after
     * asking for the window to close.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_info_window, container, false);

        ViewBindingUtils.bind(this, rootView);

        arrowDown.setColorFilter(getResources().getColor(R.color.primary));

        // The header animation needs these before the first scroll event; setPadding(padding) then
        // gives the list, clone and shadow the full side inset.
        padding = (int) getResources().getDimension(R.dimen.info_window_padding);
        margin = (int) ResHelper.DpToPx(getActivity(), 16);
        marginRight = (int) getResources().getDimension(R.dimen.map_thumb_width) + margin;
        marginLeft = (int) getResources().getDimension(R.dimen.map_thumb_width_and_margin);
        marginTop = (int) getResources().getDimension(R.dimen.map_header_height);
        setPadding(padding);

        // The pager is taken only when the map fragment is currently visible. Otherwise pager
        // stays null and the scroll callback skips adjusting the neighbouring pages.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            if (manager != null) {
                Fragment fragment = manager.findFragmentByTag(MapPropertiesFragment.TAG);
                if (fragment != null && fragment.isVisible()) {
                    pager = ((MapPropertiesFragment) fragment).getMapViewPager();
                }
            }
        }
        propertyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The unwrapped list keeps the order of newInstance, so the property at index 0 drives the
        // header text, prices and image.
        Bundle args = getArguments();
        if (args != null) {
            position = new LatLng(args.getDouble(EXTRA_LAT), args.getDouble(EXTRA_LNG));

            ArrayList<Parcelable> parcelables = args.getParcelableArrayList(EXTRA_LIST);
            propertyList = new ArrayList<>();

            for (Parcelable p : parcelables) {
                propertyList.add((Property) Parcels.unwrap(p));
            }
        }

        // An empty list leaves property null, which makes the code further down close the window
        // and return no view.
        property = propertyList.isEmpty() ? null : propertyList.get(0);

        // Setto l'adapter
        final FragmentActivity listActivity = getActivity();
        Account account = getAuthTokenManager().getAccount();


        // Only the first agency of the account is used; the same ID is passed to the adapter.
        String agencyID = "";
        if (account.getAgencies() != null && !account.getAgencies().isEmpty()) {
            agencyID = getAuthTokenManager().getAccount().getAgencies().get(0);
        }
        // When the first agency ID matches this constant, the user is logged out and a LogoutEvent
        // carrying their email is posted. The header and list are then never built, and the bare
        // root view is returned.
        if (agencyID.equals("00000000-0000-0000-0000-000000000000")) {
            String currentUser = getAuthTokenManager().getAccount().getEmail();
            getAuthTokenManager().logout();
            getBus().post(new LogoutEvent(currentUser));
        } else {

            final FysSpiceManager spiceManager = getSpiceManager();

            // Inflated with the list as parent but not attached (attachToRoot false); the adapter
            // receives it and places it in the list.
            header = inflater.inflate(R.layout.header_project, propertyListView, false);

            priceLayout = header.findViewById(R.id.header_price_layout);
            saleLayout = header.findViewById(R.id.header_sale_price_layout);
            rentLayout = header.findViewById(R.id.header_rent_price_layout);

            salePrice = header.findViewById(R.id.header_sale_price_textview);
            rentPrice = header.findViewById(R.id.header_rent_price_textview);
            saleCurrency = header.findViewById(R.id.header_sale_currency_textview);
            rentCurrency = header.findViewById(R.id.header_rent_currency_textview);


            projectTitle = header.findViewById(R.id.project_title);
            projectType = header.findViewById(R.id.project_type);
            projectLocation = header.findViewById(R.id.project_location);
            projectImage = header.findViewById(R.id.project_image);
            titleLayout = header.findViewById(R.id.project_title_layout);
            final View dismissView = header.findViewById(R.id.dismiss_view);
            final LinearLayout headerLayout = header.findViewById(R.id.layout_header);
            arrowBackground = header.findViewById(R.id.arrow_background);

            // The dismiss area fills the screen above the card. height is the display height minus
            // the status bar, action bar, map header height and 90dp. For example, 2000 - 60 - 140
            // - 200 - 270 gives 1330 px, and the dismiss view is that minus the arrow height.
            int statusBarH = ResHelper.getStatusBarHeight(getActivity());
            int actionBarH = ResHelper.getActionBarHeight(getActivity());
            int additionalSpaceB = (int) ResHelper.DpToPx(getActivity(), 90);
            int arrowH = (int) getResources().getDimension(R.dimen.map_arrow_height);

            LinearLayout.LayoutParams dismissParam = (LinearLayout.LayoutParams) dismissView.getLayoutParams();
            height = (int) ResHelper.getDisplayHeightInPixel(getActivity()) - statusBarH - actionBarH -
                    getResources().getDimensionPixelSize(R.dimen.map_header_height) - additionalSpaceB;
            dismissParam.height = height - arrowH;
            dismissView.setLayoutParams(dismissParam);
            // Any touch on the empty area above the card asks for the window to close. Returning
            // false lets the touch still reach other handlers.
            dismissView.setOnTouchListener((v, event) -> {
                closeInfoWindow();
                return false;
            });

            // Checked only after the dismiss area is set up, and before any access to property
            // fields.
            if (property == null) {
                Timber.tag(TAG).i("property null");
                closeInfoWindow();
                return null;
            }


            headerLayout.setOnClickListener(v -> scrollToTop());

            arrowDown.setOnClickListener(mOnClickListener);
            headerLayoutClone.setOnClickListener(mOnClickListener);

            // Touches on the pinned clone are forwarded to the list, so dragging the clone scrolls
            // the cards. Adapter clicks are turned off during the gesture and turned back on in a
            // post after ACTION_UP, so the release that ends a drag does not also open an item.
            // Returning false still lets the clone's click listener scroll back to the start.
            headerLayoutClone.setOnTouchListener((v, event) -> {
                ((PropertyListAdapter) propertyListView.getAdapter()).setAllowClick(false);
                propertyListView.dispatchTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    propertyListView.post(() -> ((PropertyListAdapter) propertyListView.getAdapter()).setAllowClick(true));
                }
                return false;
            });

            // Controllo la displayability del sale price
            if (!ViewHelper.updatePrice(salePrice, property.getSalePrice())) {
                saleLayout.setVisibility(View.GONE);
            } else {

                saleLayout.setVisibility(View.VISIBLE);
                // The start value is the first property's price, and the loop lowers it to the
                // smallest available sale price in the whole list, including the first one. For
                // example, prices 250000, 180000 and one unavailable give 180000, shown as the
                // from label, a new line and the truncated amount. The currency is always taken
                // from the first property.
                double salePriceValue = Double.parseDouble(property.getSalePrice().getValue());
                for (Property candidate : propertyList) {
                    if (candidate.getSalePrice().isAvailable()) {
                        double currentSalePrice = Double.parseDouble(candidate.getSalePrice().getValue());
                        if (currentSalePrice < salePriceValue) salePriceValue = currentSalePrice;
                    }
                }

                // A minimum of zero or below hides the sale block even though updatePrice accepted
                // it.
                if (salePriceValue > 0) {
                    salePrice.setText(getString(R.string.from) + "\n" + ViewHelper.truncatePrice(salePriceValue, false));
                    saleCurrency.setText("\n" + property.getSalePrice().getCurrency());
                } else {
                    saleLayout.setVisibility(View.GONE);
                }
            }

            if (!ViewHelper.updatePrice(rentPrice, property.getRentPrice())) {
                rentLayout.setVisibility(View.GONE);
            } else {
                rentLayout.setVisibility(View.VISIBLE);
                // Same minimum search as for sale prices, over the rent prices marked available.
                // The layout is hidden when the result is not positive.
                double rentPriceValue = Double.parseDouble(property.getRentPrice().getValue());
                for (Property candidate : propertyList) {
                    if (candidate.getRentPrice().isAvailable()) {
                        double currentRentPrice = Double.parseDouble(candidate.getRentPrice().getValue());
                        if (currentRentPrice < rentPriceValue) rentPriceValue = currentRentPrice;
                    }
                }

                if (rentPriceValue > 0) {
                    rentPrice.setText(getString(R.string.from) + "\n" + ViewHelper.truncatePrice(rentPriceValue, false));
                    rentCurrency.setText("\n" + property.getRentPrice().getCurrency());
                } else {
                    rentLayout.setVisibility(View.GONE);
                }
            }

            // The title can later be replaced by the project title; the location name only feeds
            // the combined type line.
            String mainTitle = property.getTitle();
            String mainLocation = property.getNeighborhoodName();

            // The type line shows the type name and location joined by a bullet when both are
            // present, the type alone when only it is present, and otherwise the location alone.
            // The header and its clone always get the same text.
            if (!TextUtils.isEmpty(mainLocation) && !TextUtils.isEmpty(property.getTypeName())) {
                ViewHelper.setText(projectType, property.getTypeName() + " \u2022 " + mainLocation, !TextUtils.isEmpty(property.getTypeName()), true);
                ViewHelper.setText(projectTypeClone, property.getTypeName() + " \u2022 " + mainLocation, !TextUtils.isEmpty(property.getTypeName()), true);
            } else if (!TextUtils.isEmpty(property.getTypeName())) {
                ViewHelper.setText(projectType, property.getTypeName(), !TextUtils.isEmpty(property.getTypeName()), true);
                ViewHelper.setText(projectTypeClone, property.getTypeName(), !TextUtils.isEmpty(property.getTypeName()), true);
            } else {
                ViewHelper.setText(projectType, mainLocation, !TextUtils.isEmpty(mainLocation), true);
                ViewHelper.setText(projectTypeClone, mainLocation, !TextUtils.isEmpty(mainLocation), true);
            }

            // The condition passed here is false both for an empty location and for the literal
            // text "null".
            ViewHelper.setText(projectLocation, property.getLocationAsString(), !TextUtils.isEmpty(property.getLocationAsString()) && !property.getLocationAsString().equals("null"), true);
            ViewHelper.setText(projectLocationClone, property.getLocationAsString(), !TextUtils.isEmpty(property.getLocationAsString()) && !property.getLocationAsString().equals("null"), true);

            // The thumbnail is the default image. A project with a non-empty ID other than this
            // constant supplies both the title and the image URL instead, and the check below
            // falls back to the thumbnail again when the project URL equals the default image.
            String url = property.getThumbnailUrl();
            if ((!property.getProject().getId().equals("00000000-0000-0000-0000-000000000000")) && (!property.getProject().getId().isEmpty())) {
                mainTitle = property.getProject().getTitle();
                url = property.getProject().getUrl();
            }

            // The pinned header shows how many properties this card holds.
            circleCountClone.setText(propertyList.size() + "");
            projectTitle.setText(mainTitle);
            projectTitleClone.setText(mainTitle);

            // se l'url è quello dell'immagine di default uso la thumbnail della property
            if (DefImage.get().equals(url))
                url = property.getThumbnailUrl();

            // Loads the header image at 700x500 dp. If the load fails, a retry with
            // property.getImage() is posted, but only while the map fragment is visible, and that
            // retry shows the no_photo drawable on a second failure. Returning true from
            // onLoadFailed tells Glide the failure is handled, so this request does not set its
            // own error drawable.
            GlideApp.with(this).load(url)
                    .placeholder(R.color.fys_gray_blue_2)
                    .override((int) ResHelper.DpToPx(getActivity(), 700), (int) ResHelper.DpToPx(getActivity(), 500))
                    .error(R.color.fys_gray_blue_2)
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        FragmentManager manager = activity.getSupportFragmentManager();
                                        if (manager != null) {
                                            Fragment fragment = manager.findFragmentByTag(MapPropertiesFragment.TAG);
                                            if (fragment != null && fragment.isVisible()) {
                                                projectImage.setImageResource(R.color.fys_gray_blue_2);
                                                GlideApp.with(InfoWindowFragment.this)
                                                        .load(property.getImage())
                                                        .centerCrop()
                                                        .override((int) ResHelper.DpToPx(getActivity(), 700), (int) ResHelper.DpToPx(getActivity(), 500))
                                                        .placeholder(R.color.fys_gray_blue_2)
                                                        .error(R.drawable.no_photo)
                                                        .into(projectImage);
                                            }
                                        }
                                    }
                                }
                            });
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(projectImage);

            // Same load and fallback as above, for the pinned clone. dontAnimate makes the clone
            // swap images without a cross-fade.
            GlideApp.with(this).load(url)
                    .placeholder(R.color.fys_gray_blue_2)
                    .override((int) ResHelper.DpToPx(getActivity(), 700), (int) ResHelper.DpToPx(getActivity(), 500))
                    .dontAnimate()
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        FragmentManager manager = activity.getSupportFragmentManager();
                                        if (manager != null) {
                                            Fragment fragment = manager.findFragmentByTag(MapPropertiesFragment.TAG);
                                            if (fragment != null && fragment.isVisible()) {
                                                projectImageClone.setImageResource(R.color.fys_gray_blue_2);
                                                GlideApp.with(InfoWindowFragment.this)
                                                        .load(property.getImage())
                                                        .placeholder(R.color.fys_gray_blue_2)
                                                        .override((int) ResHelper.DpToPx(getActivity(), 700), (int) ResHelper.DpToPx(getActivity(), 500))
                                                        .dontAnimate()
                                                        .centerCrop()
                                                        .error(R.drawable.no_photo)
                                                        .into(projectImageClone);
                                            }
                                        }
                                    }
                                }
                            });
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).error(R.color.fys_gray_blue_2).into(projectImageClone);

            // Both branches build the adapter with the same arguments. It receives the header
            // view, so the list shows the header at its top.
            PropertyListAdapter listAdapter;

            if (propertyList != null) {
                if (propertyList.size() == 1 && getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    listAdapter = new PropertyListAdapter(listActivity, agencyID, spiceManager, propertyList, true, header, false);
                } else {
                    listAdapter = new PropertyListAdapter(listActivity, agencyID, spiceManager, propertyList, true, header, false);
                }

                if (propertyListView != null) {
                    final PropertyListAdapter adapter = listAdapter;
                    gridManager = (GridLayoutManager) propertyListView.getLayoutManager();
                    // The header takes a full row. The last item takes the rest of its row: with 2
                    // columns and the header at position 0, 4 items give 2 - (2 % 2) = 2, so the
                    // third property spans the row, while 3 items give 2 - 1 = 1. Every other item
                    // takes one column.
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return adapter.isHeader(position)
                                    ? gridManager.getSpanCount()
                                    : position == adapter.getItemCount() - 1
                                    ? gridManager.getSpanCount() - (adapter.getItemCount() - 2) % gridManager.getSpanCount()
                                    : 1;
                        }
                    });

                    // The adapter is set after the span lookup, so the first layout already uses
                    // these span sizes.
                    propertyListView.setAdapter(listAdapter);

                    // Scroll events from here drive the header shrink, the pinned clone and the
                    // neighbouring page padding.
                    propertyListView.setScrollViewCallbacks(mObservableScrollViewCallbacks);
                } else {
                    closeInfoWindow();
                }
            } else {
                closeInfoWindow();
            }
        }
        return rootView;
    }

    /**
     * Runs on every scroll change with the new absolute offset. Beyond height, the header is
     * pinned; below it, the header is interpolated by the ratio of twice the offset to height.
     */
    ObservableScrollViewCallbacks mObservableScrollViewCallbacks = new ObservableScrollViewCallbacks() {

        @Override
        public void onScrollChanged(int newScrollY, boolean firstScroll, boolean dragging) {

            // The direction is derived from the previous offset: a smaller new offset counts as
            // DOWN and anything else, including no change, as UP.
            ForceScroll currentScroll = (scrollY - newScrollY > 0) ? ForceScroll.DOWN : ForceScroll.UP;
            scrollY = newScrollY;

            // A non-negative difference means the list has scrolled at least the full dismiss
            // distance.
            int difference = newScrollY - height;

            // Entering the pinned state fades in the arrow and the count, but only when the clone
            // was not yet visible, so repeated events do not restart the fade.
            if (difference >= 0) {
                if (headerLayoutClone.getVisibility() != View.VISIBLE) {
                    arrowDown.clearAnimation();
                    circleCountClone.clearAnimation();
                    AlphaAnimation animation = new AlphaAnimation(0.f, 1.f);
                    animation.setDuration(300);
                    arrowDown.startAnimation(animation);
                    circleCountClone.startAnimation(animation);
                }

                headerLayoutClone.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);

                // Pinned cards use the full width. The list padding is cleared here too, and the
                // neighbouring pages are reset to the full inset.
                setPadding(0);
                propertyListView.setPadding(0, 0, 0, 0);
                // Neighbours are found through the pager adapter at the current index minus and
                // plus one; getFragment may return null at either end, which is checked.
                if (pager != null && pager.getAdapter() != null) {
                    InfoWindowFragment infoWindow = ((MapPropertiesFragment.MapPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem() - 1);
                    if (infoWindow != null) {
                        infoWindow.setPadding(padding);
                    }
                    infoWindow = ((MapPropertiesFragment.MapPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem() + 1);
                    if (infoWindow != null) {
                        infoWindow.setPadding(padding);
                    }
                }

                // Clearing forceScroll means lifting the finger while pinned causes no snap.
                forceScroll = ForceScroll.NONE;
            } else {
                headerLayoutClone.setVisibility(View.INVISIBLE);
                shadowView.setVisibility(View.GONE);

                // The ratio reaches 1 at half of height. For example, with height 1000 and padding
                // 32, an offset of 250 gives a ratio of 0.5, side padding 16 and price alpha 0.5;
                // offsets of 500 and more clamp both to 0.
                float ratio = (2 * newScrollY * 1.0f) / height;

                // Every value below is clamped between its two end points, so ratios above 1 do
                // not overshoot.
                int newPadding = Math.min(padding, Math.max(0, (int) (padding * (1 - ratio))));
                setPadding(newPadding);

                priceLayout.setAlpha(Math.min(1, Math.max(0, (1 - ratio))));
                arrowBackground.setAlpha(Math.min(1, Math.max(0, (1 - ratio))));

                // The image gains padding up to margin on the left, top and right, double that at
                // the bottom, and right padding up to the header width minus marginRight. As the
                // ratio grows, the image shrinks into a thumbnail at the left of the header.
                int newImagePadding = Math.min(margin, Math.max(0, (int) (margin * ratio)));
                int newImagePaddingRight = Math.min(header.getWidth() - marginRight, Math.max(0, (int) ((header.getWidth() - marginRight) * ratio)));
                projectImage.setPadding(newImagePadding, newImagePadding, newImagePaddingRight, newImagePadding * 2);

                // The title moves right from margin to marginLeft and up from marginTop to
                // material_right_margin, so it ends up beside the shrunken image.
                int newTitlePaddingLeft = Math.min(marginLeft, Math.max(margin, (int) (marginLeft * ratio)));
                int newTitlePaddingTop = (int) Math.min(marginTop, Math.max(getResources().getDimension(R.dimen.material_right_margin), (int) (marginTop * (1 - ratio))));
                titleLayout.setPadding(newTitlePaddingLeft, newTitlePaddingTop, margin, 0);

                // The neighbouring pages get the padding this card gives up. At a ratio of 0.5
                // with padding 32, this card uses 16 and each neighbour also gets 32 - 16 = 16.
                if (pager != null && pager.getAdapter() != null) {
                    InfoWindowFragment infoWindow = ((MapPropertiesFragment.MapPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem() - 1);
                    if (infoWindow != null) {
                        infoWindow.setPadding(padding - newPadding);
                    }
                    infoWindow = ((MapPropertiesFragment.MapPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem() + 1);
                    if (infoWindow != null) {
                        infoWindow.setPadding(padding - newPadding);
                    }
                }

                // The direction is kept only in the partially scrolled zone, where the touch
                // listener from setIsScrollable may snap the list on release.
                forceScroll = currentScroll;
            }

            // When the last grid item is fully visible, the arrow background fades out and is made
            // invisible once the fade ends. Otherwise, if it is invisible, it is shown again with
            // a fade in.
            if (gridManager != null && gridManager.findLastCompletelyVisibleItemPosition() == gridManager.getItemCount() - 1) {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        arrowBackground.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                arrowBackground.startAnimation(animation);
            } else if (arrowBackground.getVisibility() == View.INVISIBLE) {
                arrowBackground.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0.f, 1.f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        arrowBackground.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                arrowBackground.startAnimation(animation);
            }
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };


    /**
     * Compares the default display's width and height. Equal sides give ORIENTATION_SQUARE and a
     * narrower width gives portrait.
     */
    public int getScreenOrientation() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        return display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE :
                display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Opens directions to this card's position as the destination, using the daddr parameter with
     * latitude and longitude. setClassName targets the Google Maps activity directly rather than
     * letting the system choose an app.
     */
    public void onDirectionsClick() {
        // Create a Uri from an intent string. Use the result to create an Intent.
        Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=d&daddr=" + position.latitude + "," + position.longitude);

        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Make the Intent explicit by setting the Google Maps package
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

        // Attempt to start an activity that can handle the Intent
        startActivity(intent);
    }

    /**
     * Only posts an event on the bus; the fragment does not remove itself.
     */
    public void closeInfoWindow() {
        getBus().post(new CloseInfoWindowEvent());
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Sets the same left and right inset on the list, the pinned clone and the shadow.
     * Neighbouring pages call it as well, and the null check skips views that were never bound.
     */
    public void setPadding(int padding) {
        if (propertyListView != null) {
            propertyListView.setPadding(padding, 0, padding, 0);
            headerLayoutClone.setPadding(padding, 0, padding, 0);
            shadowView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Used by the arrow and the pinned clone. Scrolling by the negative of the last offset returns
     * the list to offset zero.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            propertyListView.smoothScrollBy(0, -scrollY);
        }
    };

    /**
     * Scrolls forward by one thumbnail height from the current offset; the header tap and the
     * touch listener's UP snap use it.
     */
    private void scrollToTop() {
        propertyListView.smoothScrollBy(0, getResources().getDimensionPixelSize(R.dimen.property_list_thumb_height));
    }

    /**
     * Returns the list to offset zero, either animated by the last known offset or at once by
     * jumping to position 0.
     */
    public void scrollToBottom(boolean smooth) {
        if (propertyListView != null) {
            if (smooth)
                propertyListView.smoothScrollBy(0, -scrollY);
            else
                propertyListView.scrollVerticallyToPosition(0);

        }
    }

    /**
     * Installs a touch listener that consumes every touch when scrolling is disabled. When
     * scrolling is enabled, it lets touches through and snaps on release.
     */
    public void setIsScrollable(boolean isScrollable) {
        if (propertyListView != null) {
            propertyListView.setOnTouchListener((v, event) -> {
                // The snap is posted so it runs after the list has handled the ACTION_UP itself.
                // DOWN returns to offset zero, and UP (the only other value that passes the check)
                // scrolls forward by one thumbnail height.
                if (isScrollable && event.getAction() == MotionEvent.ACTION_UP && forceScroll != ForceScroll.NONE) {
                    propertyListView.post(() -> {
                        if (forceScroll == ForceScroll.DOWN) scrollToBottom(true);
                        else scrollToTop();
                    });
                }
                // Returning true consumes the event, so with scrolling disabled the list never
                // receives drags.
                return !isScrollable;
            });
        }
    }
}
