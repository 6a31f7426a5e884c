/*
 * Shows search results as a grid of property listings inside the dashboard, and switches among
 * loading, cached, empty, failure and success layouts as search events arrive on the bus. A result
 * event stores the list, total count, contract and cache flag. updatePropertyList then picks a
 * state through setState, fills the count text and swaps in a new adapter. The filter drawer
 * either sits locked open beside the list or slides over it, and onResume decides which. The
 * drawer listener and the scroll callbacks keep the floating filter button and the toolbar strip
 * in step with the drawer and with scrolling, and showToolbar resets that strip. A non-empty list
 * survives recreation through DataMemoryStorage under a UUID, and the cached search criteria
 * request refreshes the contract type.
 */
package co.renmevex.android.app.ui.screens.property.list;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.DataMemoryStorage;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Property;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.ui.events.ClearSearchPropertyListEvent;
import co.renmevex.android.app.ui.events.FilterChangeEvent;
import co.renmevex.android.app.ui.events.FilterPropertyEvent;
import co.renmevex.android.app.ui.events.LogoutEvent;
import co.renmevex.android.app.ui.events.NavigationDrawerSelectionEvent;
import co.renmevex.android.app.ui.events.OnResumeEvent;
import co.renmevex.android.app.ui.events.PropertyListUpdateEvent;
import co.renmevex.android.app.ui.events.ResetFilterEvent;
import co.renmevex.android.app.ui.events.SearchFailureEvent;
import co.renmevex.android.app.ui.events.SearchPropertyAddressEvent;
import co.renmevex.android.app.ui.events.SearchPropertyListEvent;
import co.renmevex.android.app.ui.events.TryAgainEvent;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.discover.DiscoverFragment;
import co.renmevex.android.app.ui.screens.discover.DiscoverPlace;
import co.renmevex.android.app.ui.screens.discover.ListPlace;
import co.renmevex.android.app.ui.screens.filter.ApiFilterListFragment;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.map.MapUtil;
import co.renmevex.android.app.ui.screens.search.SearchCriteriaActivity;
import co.renmevex.android.app.ui.screens.search.SearchViewActivity;
import co.renmevex.android.app.ui.utils.ColorCompat;
import co.renmevex.android.app.ui.utils.ViewHelper;
import co.renmevex.android.app.ui.widgets.AutoFitRecyclerView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class PropertyListFragment extends FysFragment {

    public static final String TAG = PropertyListFragment.class.getSimpleName();
    /**
     * Created once when the class loads, so every instance saves its list in DataMemoryStorage
     * under this same key; onSaveInstanceState writes under it and onCreateView reads back by it.
     */
    private static final UUID uuid = UUID.randomUUID();
    /**
     * Contract codes compared with the value from FilterPropertyEvent or the cached search
     * criteria; any other value takes the default branch in updatePropertyList, which adds no rent
     * or sale word.
     */
    private static final int SALE = 1;
    private static final int RENT = 2;
    /**
     * Bundle keys; EXTRA_PROPERTY_LIST holds the storage UUID, not the properties, and
     * onCreateView tests its presence before restoring the other three.
     */
    private static final String EXTRA_PROPERTY_LIST = "propertyList";
    private static final String EXTRA_PROPERTY_CONTRACT = "contract";
    private static final String EXTRA_PROPERTY_TOTAL = "count";
    private static final String EXTRA_PROPERTY_LIST_IS_CACHE = "isCache";
    @BindView(R.id.filter_button)
    FloatingActionButton actionButton;
    @BindView(R.id.container_right_drawer)
    RelativeLayout container;
    @BindView(R.id.property_list_recyclerview)
    AutoFitRecyclerView propertyListView;
    @BindView(R.id.property_list_loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.property_list_error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.error_try_again_button)
    View tryAgainButton;
    @BindView(R.id.property_list_no_matching_layout)
    LinearLayout noMatchingLayout;
    @BindView(R.id.property_list_no_listing_layout)
    View noListingLayout;
    @BindView(R.id.reset_filter_button)
    View resetFilterButton;
    @BindView(R.id.add_listing_button)
    View addListingButton;
    @BindView(R.id.count_layout)
    RelativeLayout countLayout;
    @BindView(R.id.count_textview)
    TextView countTextView;
    @BindView(R.id.actionBar_shadow)
    View actionBarShadow;
    @BindView(R.id.progress_bar)
    View progressBar;
    /**
     * Both come from DashBoardActivity in onCreateView; closeFilterButton may be null and is
     * checked at each use.
     */
    FloatingActionButton closeFilterButton;
    DrawerLayout drawerLayout;
    /**
     * Absent until a result arrives or a saved list is restored; this is the list that
     * onSaveInstanceState persists.
     */
    private Optional<List<Property>> propertyList = Optional.absent();
    /**
     * Read by the drawer listener to decide whether the filter button may show; null until
     * setState first runs.
     */
    private State state;
    /**
     * Starts as RENT and is then replaced by restored state, by result events and by the cached
     * search criteria callback, whichever comes last.
     */
    private int contract = RENT;
    private boolean isCache = false;
    private Snackbar snackBar;
    /**
     * True means the drawer is held open beside the list. onResume sets it from the container's
     * right margin, and while it is true setState never changes the drawer lock mode.
     */
    private boolean isDrawerLocked = true;
    /**
     * Total match count from the last result; the count text uses it only when 500 or more
     * listings are shown.
     */
    private int count;
    private Toolbar toolbar;
    private View header;
    private ApiFilterListFragment filter;

    /**
     * Registered on the drawer only between onResume and onPause, and only when the drawer is not
     * locked open.
     */
    DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Fade the button to close the filter
            if (closeFilterButton != null) {
                // Example: with a drawer width of 300 px and a slide offset of 0.5, the close
                // button is half transparent and shifted 150 px left, so it moves with the drawer
                // edge.
                closeFilterButton.setAlpha(slideOffset);
                closeFilterButton.setTranslationX(
                    (0 - getResources().getDimension(R.dimen.navigation_drawer_width)
                        * slideOffset));
                // GONE only at an offset of exactly 0, so a fully closed drawer leaves the button
                // taking no layout space and no touches.
                closeFilterButton.setVisibility(slideOffset == 0 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Reinstalls the scroll callbacks that onFilterButtonClick removed; while the drawer
            // is open they only keep the toolbar shown.
            propertyListView.setScrollViewCallbacks(mObservableScrollViewCallbacks);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Any drawer movement first brings the strip fully back into view, so the toolbar is
            // never left half hidden next to the drawer.
            showToolbar();

            if (drawerLayout == null || actionButton == null) {
                return;
            }

            // While settling, the button shows only if the drawer reports open and the state is
            // LOADING, SUCCESS, or still null before any setState call.
            if (newState == DrawerLayout.STATE_SETTLING) {
                if (drawerLayout.isDrawerOpen(Gravity.END)
                    && state != State.NO_MATCHING
                    && state != State.NO_PROPERTIES
                    && state != State.CACHE
                    && state != State.FAILURE) {
                    actionButton.show();
                } else {
                    actionButton.hide();
                }
            }

            // Show the button only when the drawer rests closed in a listing state
            if (newState == DrawerLayout.STATE_IDLE) {
                // This uses the same state list as the settling branch, inverted: CACHE,
                // NO_MATCHING, NO_PROPERTIES or FAILURE keeps the button hidden even when the
                // drawer is closed.
                if (drawerLayout.isDrawerOpen(Gravity.END)
                    || state == State.NO_MATCHING
                    || state == State.NO_PROPERTIES
                    || state == State.CACHE
                    || state == State.FAILURE) {
                    actionButton.hide();
                } else {
                    actionButton.show();
                }
            }

            // Dragging hides the button unless the drawer is already open in a listing state; in
            // that case the button keeps its current visibility.
            if (newState == DrawerLayout.STATE_DRAGGING
                && (!drawerLayout.isDrawerOpen(Gravity.END)
                    || state == State.NO_MATCHING
                    || state == State.NO_PROPERTIES
                    || state == State.CACHE
                    || state == State.FAILURE)) {
                actionButton.hide();
            }
        }
    };

    /**
     * Scroll position and toolbar translation captured at the last touch-down or re-anchor; each
     * scroll offset is measured from this pair.
     */
    private int mDownY = 0;
    private int mDownTranslationY = 0;
    /**
     * Set while the snap-back animation runs so that scroll callbacks return early instead of
     * moving the views; cleared in onAnimationEnd.
     */
    private boolean isBeingAnim = false;
    ObservableScrollViewCallbacks mObservableScrollViewCallbacks
        = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                showToolbar();
            } else {
                if (isBeingAnim) {
                    return;
                }

                // The toolbar starts at translation 0 and moves at half the scroll speed
                int yScroll = mDownY - scrollY;
                // Java integer division truncates toward zero. Example: mDownY 100, scrollY 161
                // and mDownTranslationY 0 give yScroll -61 and yf -30, so the strip moves up 30 px
                // for 61 px of scroll.
                int yf = mDownTranslationY + yScroll / 2;

                yf = Math.min(0, yf);
                // Clamped to the range from minus the toolbar height up to 0; with a 56 px
                // toolbar, a computed -75 becomes -56, which is fully hidden.
                yf = Math.max(-toolbar.getHeight(), yf);

                // The shadow, count bar, progress bar, toolbar and the activity's back interceptor
                // all get the same offset so they move as one strip; showToolbar resets these same
                // five views.
                actionBarShadow.setTranslationY(yf);
                countLayout.setTranslationY(yf);
                progressBar.setTranslationY(yf);
                toolbar.setTranslationY(yf);
                ((DashBoardActivity) getActivity()).toolbarBackInterceptor
                    .setTranslationY(yf);

                if (yf == 0
                    || yf == -toolbar.getHeight()) {
                    // Fully shown or fully hidden: restart tracking from the current position
                    mDownY = propertyListView.getCurrentScrollY();
                    // Re-anchoring at a limit means that reversing direction moves the strip at
                    // once, instead of first working off the scroll made past the limit.
                    mDownTranslationY = yf;
                    return;
                }
            }
        }

        @Override
        public void onDownMotionEvent() {
            // Each new touch starts tracking from the current list position and strip offset, so
            // earlier gestures do not add up.
            mDownY = propertyListView.getCurrentScrollY();
            mDownTranslationY = (int) toolbar.getTranslationY();
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }
    };

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only a list coming to rest triggers the snap; a strip resting at exactly 0 or fully
            // hidden is left where it is.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // A partly hidden toolbar is animated back to fully shown
                if (toolbar.getTranslationY() == -toolbar.getHeight()
                    || toolbar.getTranslationY() == 0) {
                    return;
                }

                isBeingAnim = true;
                // Always snaps to fully shown, never to hidden. Example: a toolbar at -20 animates
                // to 0 over 200 ms while the other views follow over 200 or 210 ms.
                int targetY = 0;
                ViewHelper.anim(toolbar, (int) toolbar.getTranslationY(),
                    targetY, 200, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The companion views start from the toolbar's translation at
                            // animation start, which is the offset they were all given while
                            // scrolling.
                            ViewHelper.anim(((DashBoardActivity) getActivity())
                                    .toolbarBackInterceptor,
                                (int) toolbar.getTranslationY(), targetY, 200);
                            ViewHelper.anim(progressBar, (int) toolbar.getTranslationY(),
                                targetY, 210);
                            ViewHelper.anim(countLayout, (int) toolbar.getTranslationY(),
                                targetY, 210);
                            ViewHelper.anim(actionBarShadow, (int) toolbar.getTranslationY(),
                                targetY, 210);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Returns early when the list or the toolbar is no longer available by
                            // the time the animation ends.
                            if (propertyListView == null || toolbar == null) {
                                return;
                            }

                            // Restart scroll tracking from the new position
                            mDownY = propertyListView.getCurrentScrollY();
                            mDownTranslationY = (int) toolbar.getTranslationY();
                            isBeingAnim = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            }
        }
    };

    /**
     * Takes no arguments; all data arrives later through bus events or saved state.
     */
    public static PropertyListFragment newInstance() {
        return new PropertyListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // Inflated without attaching; ViewBindingUtils then fills the @BindView fields, which
        // every later step here depends on.
        View view = inflater.inflate(R.layout.fragment_property_list, container, false);
        ViewBindingUtils.bind(this, view);
        // Inflated with the list as parent only to get layout params; it is handed to each
        // PropertyListAdapter built in updatePropertyList as its header view.
        this.header = LayoutInflater.from(getActivity())
            .inflate(R.layout.empty_header, propertyListView, false);

        countTextView.setTextColor(ColorCompat.getSearchCountTextColor(getContext()));
        countLayout.setVisibility(View.VISIBLE);

        // The toolbar belongs to the host activity, so every translation applied here moves the
        // activity's bar.
        toolbar = getActivity().findViewById(R.id.actionBar);

        tryAgainButton.setOnClickListener(v -> onTryAgainButtonClick());
        actionButton.setOnClickListener(v -> onFilterButtonClick());
        resetFilterButton.setOnClickListener(v -> onResetFilterButtonClick());
        addListingButton.setOnClickListener(v -> onAddListingClick());

        // Filter drawer fragment hosted by the activity; its isDiscoverSearch result chooses the
        // adapter mode and the back-press behaviour.
        filter = (ApiFilterListFragment) getActivity().getSupportFragmentManager()
            .findFragmentById(R.id.filter_drawer_container);

        // When the default map flag is false the title is blank; otherwise it is the current
        // location name.
        if (!App.getAppController().getDefaultMap().get()) {
            toolbar.setTitle("");
        } else {
            toolbar.setTitle(App.getAppController().getCurrentLocation().get());
        }

        drawerLayout = ((DashBoardActivity) getActivity()).getDrawerLayout();
        closeFilterButton = ((DashBoardActivity) getActivity()).getCloseButton();

        // Initialises the Google Maps API for this activity before any adapter is built.
        MapsInitializer.initialize(getActivity());
        propertyListView.setHasFixedSize(true);
        propertyListView.setItemAnimator(new DefaultItemAnimator());

        if (closeFilterButton != null) {
            closeFilterButton.setOnClickListener(v -> onCloseFilterButtonClick());
        }

        List<Property> items = new ArrayList<>();
        FysSpiceManager spiceManager = getSpiceManager();
        // A restore happens only when onSaveInstanceState stored a list, which it does only for a
        // non-empty list outside LOADING.
        if (savedInstanceState != null
            && savedInstanceState.containsKey(EXTRA_PROPERTY_LIST)) {
            contract = savedInstanceState.getInt(EXTRA_PROPERTY_CONTRACT);
            count = savedInstanceState.getInt(EXTRA_PROPERTY_TOTAL);
            isCache = savedInstanceState.getBoolean(EXTRA_PROPERTY_LIST_IS_CACHE);

            if (!isCache) {
                // A right margin equal to the drawer width means the drawer is laid out beside the
                // list; only when it differs does a non-cached restore show the floating filter
                // button.
                if (((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).rightMargin
                    != (int) getResources().getDimension(R.dimen.navigation_drawer_width)) {

                    actionButton.show();
                }
            }

            // Optional.fromNullable leaves the list absent when storage no longer holds that UUID,
            // and then no list is redrawn.
            propertyList = Optional.fromNullable(DataMemoryStorage
                .getProperties((UUID) savedInstanceState.getSerializable(EXTRA_PROPERTY_LIST)));

            // With the orientation flag set, the check in onResume does not switch to LOADING, so
            // the restored list stays on screen.
            App.getAppController().setIsOrientationChange(true);
            App.getAppController().setShouldLoad(true);

            if (propertyList.isPresent()) {
                updatePropertyList(propertyList.get());
            }
        } else {
            // The empty adapter must be installed before setState(LOADING), because that call
            // reads the adapter's item count.
            propertyListView.setAdapter(new PropertyListAdapter(getActivity(), "",
                spiceManager, items, filter.isDiscoverSearch()));
            setState(State.LOADING);
        }

        // Seeing if we know the contract type to display the listings properly.
        RequestFactory.with(getSpiceManager())
            .getCachedSearchCriteria(new GetCachedSearchCriteriaCallback());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables onCreateOptionsMenu for this fragment; without it the filter, map and search
        // items are not added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.property_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch returns the superclass result rather than true.
        switch (item.getItemId()) {
            case R.id.menu_item_filter:
                Intent filterIntent = new Intent(getActivity(), SearchCriteriaActivity.class);
                getActivity().startActivity(filterIntent);
                getActivity().overridePendingTransition(
                    R.anim.swipe_right, R.anim.no_anim);
                return super.onOptionsItemSelected(item);
            case R.id.menu_item_map:
                // The map screen is requested through the bus, so the receiver of
                // NavigationDrawerSelectionEvent performs the switch.
                getBus().post(new NavigationDrawerSelectionEvent(MapPropertiesFragment.TAG));
                return super.onOptionsItemSelected(item);
            case R.id.menu_search_location:
                // Closing is skipped when the drawer is locked, because a locked drawer is held
                // open beside the list.
                if (!isDrawerLocked) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                startActivity(new Intent(getActivity(), SearchViewActivity.class));
            // The search case has no return of its own and continues into this default, so it also
            // returns the superclass result.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe
    public void onFilterEvent(FilterPropertyEvent event) {
        // All fields are stored before updatePropertyList is called, because it reads isCache,
        // count and contract to choose the state and the count text.
        isCache = event.isCache();
        count = event.getCount();
        this.propertyList = Optional.of(event.getProperties());
        this.contract = event.getPropertyContract();
        updatePropertyList(event.getProperties());
    }

    @Subscribe
    public void onSearchFailureEvent(SearchFailureEvent event) {
        // Only the state changes; the current list and adapter are kept, and setState picks the
        // error layout or the error text from the adapter's item count.
        setState(State.FAILURE);
    }

    public void onTryAgainButtonClick() {
        setState(State.LOADING);
        // The bus event asks the search side to run again; the LOADING screen stays until another
        // event changes the state.
        getBus().post(new TryAgainEvent());
    }

    public boolean onBackPressed() {
        // Returns true only when leaving a discover search, after removing this fragment and
        // selecting the discover screen; false leaves back handling to the caller.
        if (filter.isDiscoverSearch()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            getBus().post(new NavigationDrawerSelectionEvent(DiscoverFragment.TAG));
            return true;
        }
        return false;
    }

    /**
     * Displays the given properties and updates the count text for the current state.
     */
    private void updatePropertyList(List<Property> propertyList) {
        // Nothing happens while the views are not bound, for example before onCreateView.
        if (progressBar == null) {
            return;
        }

        // SUCCESS runs first so the list is visible; for cached data, CACHE then adds the offline
        // snackbar without hiding the list again.
        setState(State.SUCCESS);

        if (isCache) {
            setState(State.CACHE);
            // FAILURE needs both the adapter in use and the new list to be empty; a non-empty new
            // list only updates the cached-count text.
            if (propertyListView.getAdapter() != null
                && propertyListView.getAdapter().getItemCount() == 0 && propertyList.isEmpty()) {

                setState(State.FAILURE);
            } else if (!propertyList.isEmpty()) {
                countTextView.setText(getResources().getQuantityString(
                    R.plurals.cached_matched_properties, propertyList.size(), propertyList.size()));
            }
        } else {
            if (propertyList.isEmpty()) {
                // An empty non-cached result becomes NO_MATCHING when a filter is active and
                // NO_PROPERTIES otherwise; onResetFilterButtonClick clears that flag.
                if (App.getAppController().isPropertyListingFiltered()) {
                    setState(State.NO_MATCHING);
                } else {
                    setState(State.NO_PROPERTIES);
                }
            } else {
                // The button comes back only when the drawer is closed and not locked beside the
                // list.
                if (!actionButton.isShown()
                    && !drawerLayout.isDrawerOpen(Gravity.END)
                    && !isDrawerLocked) {

                    actionButton.show();
                }

                switch (contract) {
                    case RENT:
                        // From 500 listings up, the text also shows the total count. Example: 500
                        // shown out of a count of 1200 uses showing_x_matched_properties with 500
                        // and 1200, while 20 listings use the plural form with 20.
                        if (propertyList.size() >= 500) {
                            countTextView.setText(getResources().getString(
                                R.string.showing_x_matched_properties, propertyList.size(), count,
                                getResources().getString(R.string.for_rent)));
                        } else {
                            countTextView
                                .setText(getResources().getQuantityString(
                                    R.plurals.matched_properties, propertyList.size(),
                                    propertyList.size(),
                                    getResources().getString(R.string.for_rent)));
                        }
                        break;
                    case SALE:
                        if (propertyList.size() >= 500) {
                            countTextView.setText(getResources().getString(
                                R.string.showing_x_matched_properties, propertyList.size(), count,
                                getResources().getString(R.string.for_sale)));
                        } else {
                            countTextView
                                .setText(getResources().getQuantityString(
                                    R.plurals.matched_properties, propertyList.size(),
                                    propertyList.size(),
                                    getResources().getString(R.string.for_sale)));
                        }
                        break;
                    // Any other contract code formats the same two strings without the rent or
                    // sale word.
                    default:
                        if (propertyList.size() >= 500) {
                            countTextView.setText(getResources().getString(
                                R.string.showing_x_matched_properties, propertyList.size(), count,
                                ""));
                        } else {
                            countTextView.setText(getResources().getQuantityString(
                                R.plurals.matched_properties, propertyList.size(),
                                propertyList.size(), ""));
                        }
                        break;
                }
            }
        }

        FragmentActivity activity = getActivity();

        String agencyId = "";
        // The first agency in the account is the one passed to the adapter.
        if (!(getAuthTokenManager().getAccount().getAgencies().isEmpty())) {
            agencyId = getAuthTokenManager().getAccount().getAgencies().get(0);
        }

        FysSpiceManager spiceManager = getSpiceManager();

        // The nil agency id is not a valid agent id, so the user is logged out.
        if (agencyId.equals("00000000-0000-0000-0000-000000000000")) {
            String emailAddress = getAuthTokenManager().getAccount().getEmail();
            getAuthTokenManager().logout();
            getBus().post(new LogoutEvent(emailAddress));
        } else {
            // A fresh adapter is built for each result with the shared header; the discover flag
            // comes from the filter fragment.
            final PropertyListAdapter adapter = new PropertyListAdapter(activity, agencyId,
                spiceManager, propertyList, false, header, filter.isDiscoverSearch());

            final GridLayoutManager gridManager
                = (GridLayoutManager) propertyListView.getLayoutManager();
            // The lookup is replaced on every update so that it refers to the new adapter's item
            // count.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = 1; // header and listing each span 1.

                    // Example with a span count of 2: a header plus five listings gives 6 items,
                    // so position 5 takes 2 - (4 % 2) = 2 and fills its row alone; with four
                    // listings, position 4 takes 2 - (3 % 2) = 1 and completes its row.
                    if (adapter.isHeader(position)) {
                        spanCount = gridManager.getSpanCount();
                    } else if (position == adapter.getItemCount() - 1) {
                        // If spanCount is 2, the calculation is much like division remainder.
                        // number_of_listing_not_in_full_row = (number_of_listing - 1) % 2
                        // last_row_span_size = spanCount - number_of_listing_not_in_full_row
                        spanCount = gridManager.getSpanCount()
                            - ((adapter.getItemCount() - 2) % gridManager.getSpanCount());
                    }
                    return spanCount;
                }
            });

            if (propertyListView != null) {
                // Passes false for RecyclerView's removeAndRecycleExistingViews flag, so the old
                // item views are not removed and recycled before the new adapter binds.
                propertyListView.swapAdapter(adapter, false);

                // The event carries both the stored field list, or an empty list when it is
                // absent, and the list just displayed; in both callers here they are the same
                // list.
                List property = Collections.emptyList();
                if (this.propertyList.isPresent()) {
                    property = this.propertyList.get();
                }
                getBus().post(new PropertyListUpdateEvent(property, propertyList));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (propertyList.isPresent()) {
            List<Property> properties = propertyList.get();
            // Empty lists and lists held while LOADING are not saved, so the restore path in
            // onCreateView only sees results that were shown.
            if (!properties.isEmpty() && !state.equals(State.LOADING)) {
                // The list stays in memory and only its UUID goes into the bundle; onCreateView
                // reads the list back by that key.
                DataMemoryStorage.setProperties(uuid, properties);
                outState.putSerializable(EXTRA_PROPERTY_LIST, uuid);
                outState.putInt(EXTRA_PROPERTY_TOTAL, count);
                outState.putInt(EXTRA_PROPERTY_CONTRACT, contract);
                outState.putBoolean(EXTRA_PROPERTY_LIST_IS_CACHE, this.isCache);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppAnalytics.logStartListView();
    }

    @Override
    public void onStop() {
        // The strip is reset and the drawer closed on stop, so the next start shows a full
        // toolbar.
        showToolbar();
        drawerLayout.closeDrawer(Gravity.END);

        super.onStop();
    }

    public void onFilterButtonClick() {
        // Stop moving the toolbar with the list while the drawer is open
        propertyListView.setScrollViewCallbacks(null);
        showToolbar();
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public void onCloseFilterButtonClick() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    @Subscribe
    public void onFilterEvent(FilterChangeEvent event) {
        setState(State.LOADING);
    }

    @Override
    public void onResume() {
        // Made visible before super.onResume and before setState runs here, which may hide it
        // again.
        this.countLayout.setVisibility(View.VISIBLE);

        super.onResume();
        // A right margin of the drawer width means the filter drawer is shown beside the list
        if (((ViewGroup.MarginLayoutParams) this.container.getLayoutParams())
            .rightMargin == (int) getResources().getDimension(R.dimen.navigation_drawer_width)) {
            // In this mode the drawer cannot be swiped and casts no scrim, the floating button is
            // hidden, and no scroll callbacks are attached here.
            this.isDrawerLocked = true;
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            actionButton.hide();
        } else {
            this.isDrawerLocked = false;
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.END);
            // Added on each resume and removed in onPause, so one registration is live while the
            // fragment is resumed.
            drawerLayout.addDrawerListener(mDrawerListener);
            actionButton.hide();
            actionButton.show();
            propertyListView.setScrollViewCallbacks(mObservableScrollViewCallbacks);
            propertyListView.setOnScrollListener(mOnScrollListener);
        }

        // A fragment still in LOADING turns shouldLoad on, so the next check keeps it loading
        // unless the orientation flag is set.
        if (!App.getAppController().shouldLoad() && state == State.LOADING) {
            App.getAppController().setShouldLoad(true);
        }

        if (App.getAppController().shouldLoad()
            && !App.getAppController().isOrientationChange()) {
            setState(State.LOADING);
        }

        // The filter's map-search flag is set to match the discover flag each time the list
        // resumes.
        filter.setIsMapSearch(filter.isDiscoverSearch());

        getBus().post(new OnResumeEvent());

        // Rebuilt on each resume; its reset action searches the default area through
        // updatePropertyListDefault.
        snackBar = Snackbar
            .make(actionButton, R.string.property_list_reset_msg, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.property_list_reset, view -> updatePropertyListDefault())
            .setActionTextColor(ContextCompat.getColor(getContext(), R.color.accent));

        // Both show branches require the default map flag to be false, so the snackbar shows
        // exactly when that flag is false and is dismissed otherwise.
        if (App.getAppController().getCurrentLocation().isSet()
            && !App.getAppController().getDefaultMap().get()) {
            snackBar.show();
        } else if (!App.getAppController().getDefaultMap().get()) {
            snackBar.show();
        } else {
            snackBar.dismiss();
        }
    }

    public void updatePropertyListDefault() {
        // Setting the default map flag to true means the next onResume dismisses the reset
        // snackbar.
        setState(State.LOADING);
        App.getAppController().getDefaultMap().set(true);

        ListPlace place = new ListPlace(getContext());

        String currentLocation = App.getAppController().getCurrentLocation().get();
        boolean cacheUpdated = false;

        // Check if the current location belongs in the discover list
        for (DiscoverPlace discoverPlace : place.getPlaces()) {
            // Exact title match; the first matching place supplies both the search and the cached
            // bounds.
            if (discoverPlace.getTitle().equals(currentLocation)) {
                getBus().post(new SearchPropertyListEvent(discoverPlace.getTitle()));
                App.getAppController().setCacheBounds(Optional.of(discoverPlace.getBounds()));
                App.getAppController().setHasBounds(true);
                toolbar.setTitle(App.getAppController().getCurrentLocation().get());
                cacheUpdated = true;
                break;
            }
        }

        if (!cacheUpdated) {
            // Coordinates are stored as strings, and Double.parseDouble throws
            // NumberFormatException if one does not parse.
            double longitude, latitude;
            if (App.getAppController().getLongitudeCurrentLocation().isSet()
                && App.getAppController().getLatitudeCurrentLocation().isSet()) {

                longitude = Double.parseDouble(
                    App.getAppController().getLongitudeCurrentLocation().get());
                latitude = Double.parseDouble(
                    App.getAppController().getLatitudeCurrentLocation().get());

                // 3000 is passed as both the width and the height distance around the current
                // location to build the cached bounds.
                float widthDistanceMetres = 3000, heightDistanceMetres = 3000;

                LatLngBounds latLngBounds = MapUtil.boundsWithCenterAndLatLngDistance(
                    new LatLng(latitude, longitude), widthDistanceMetres, heightDistanceMetres);

                App.getAppController().setCacheBounds(Optional.of(latLngBounds));
                App.getAppController().setHasBounds(true);
                toolbar.setTitle(App.getAppController().getCurrentLocation().get());
                // Posted after the bounds and the title are stored, with a newly constructed
                // criteria query.
                getBus().post(new SearchPropertyAddressEvent(new SearchCriteriaQuery()));
            } else {
                // With neither a matching place nor stored coordinates, the search list is cleared
                // instead.
                getBus().post(new ClearSearchPropertyListEvent());
            }
        }
    }

    @Override
    public void onPause() {
        if (drawerLayout != null) {
            // Pairs with the registration in onResume; in locked mode no listener was added, and
            // removing it changes nothing.
            drawerLayout.removeDrawerListener(mDrawerListener);
        }
        super.onPause();
    }

    public void onResetFilterButtonClick() {
        // Clearing the flag makes a later empty result show NO_PROPERTIES rather than NO_MATCHING.
        App.getAppController().setIsPropertyListingFiltered(false);
        getActivity().setTitle("");
        getBus().post(new ResetFilterEvent());
        setState(State.LOADING);
    }

    public void onAddListingClick() {
        // Opens the website address from resources in the app that handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse(getString(R.string.fys_website))));
    }

    @Override
    public void onDetach() {
        if (snackBar != null) {
            // The snackbars here are indefinite, so a shown one stays until dismissed.
            snackBar.dismiss();
        }

        super.onDetach();
    }

    /**
     * Manage the state of the view by showing the layouts, snackbars and drawer lock mode that
     * belong to it.
     *
     * @param state the new state of the view.
     */
    private void setState(final State state) {
        // Each state starts from a visible count bar and shadow, which the empty and failure
        // states hide again.
        this.countLayout.setVisibility(View.VISIBLE);
        this.actionBarShadow.setVisibility(View.VISIBLE);
        // Stored before the switch so that the drawer listener and onSaveInstanceState see the new
        // state.
        this.state = state;
        switch (state) {
            case LOADING:
                // If in need of data, hide the propertyList in favour of
                // displaying our progress.
                errorLayout.setVisibility(View.GONE);
                noListingLayout.setVisibility(View.GONE);
                noMatchingLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                propertyListView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // Requires an adapter already set; an item count of at most 1 selects the initial
                // loading text, and a higher count selects the matching text.
                if (propertyListView.getAdapter().getItemCount() <= 1) {
                    // Only the header view exist
                    countTextView.setText(getString(R.string.loading_properties));
                } else {
                    countTextView.setText(getString(R.string.loading_matching_properties));
                }
                break;
            case CACHE:
                // Every state except LOADING changes the lock mode only when the drawer is not
                // locked open, so a drawer beside the list stays locked open.
                if (!isDrawerLocked) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                // Assume the view is populated with data, and display snackbar to indicate that
                // the view is cached.
                snackBar = Snackbar
                    .make(actionButton, getString(R.string.no_network), Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(getContext(), R.color.accent))
                    .setAction(R.string.try_again, view -> onTryAgainButtonClick());
                snackBar.show();
                actionButton.hide();
                progressBar.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                break;
            case NO_MATCHING:
                if (!isDrawerLocked) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                noMatchingLayout.setVisibility(View.VISIBLE);
                countTextView.setText("");
                countLayout.setVisibility(View.INVISIBLE);
                actionButton.hide();
                break;
            // NO_PROPERTIES shows the same noMatchingLayout as NO_MATCHING and also hides the
            // toolbar shadow.
            case NO_PROPERTIES:
                if (!isDrawerLocked) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                actionBarShadow.setVisibility(View.INVISIBLE);
                noMatchingLayout.setVisibility(View.VISIBLE);
                countTextView.setText("");
                countLayout.setVisibility(View.INVISIBLE);
                actionButton.hide();
                break;
            case SUCCESS:
                // Unlocks so the drawer can again be swiped over the list after an empty or
                // failure state locked it closed.
                if (!isDrawerLocked) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                propertyListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                noMatchingLayout.setVisibility(View.GONE);
                noListingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case FAILURE:
                if (!isDrawerLocked) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                actionButton.hide();
                progressBar.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                // Anchored to the activity's content view rather than to the action button, which
                // this state hides.
                snackBar = Snackbar
                    .make(getActivity().getWindow().getDecorView().findViewById(
                        android.R.id.content), getString(R.string.no_network),
                        Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(getContext(), R.color.accent))
                    .setAction(R.string.try_again, view -> onTryAgainButtonClick());
                snackBar.show();
                // With no items at all, the full error layout replaces the count bar; with items,
                // the list stays and the count bar shows the error text.
                if (propertyListView.getAdapter().getItemCount() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    countLayout.setVisibility(View.INVISIBLE);
                    countTextView.setText("");
                } else {
                    countTextView.setText(getString(R.string.loading_properties_error));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on key-down events for the two volume keys; every other event and key returns
     * false so the caller can handle it.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isKeyHandled = false;

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                int keyCode = event.getKeyCode();

                GridLayoutManager gridLayoutManager
                    = (GridLayoutManager) propertyListView.getLayoutManager();
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        showToolbar();
                        // Volume up steps back one item, not one row, and stops at position 0.
                        // Example: with the first visible item at 7 and a span of 3, the list
                        // scrolls to 6.
                        int previousPage = Math.max(0, firstVisibleItem - 1);
                        gridLayoutManager.scrollToPositionWithOffset(previousPage, 0);
                        isKeyHandled = true;
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        // one grid row using a span count
                        int nextPage = Math.min(gridLayoutManager.getItemCount(),
                            firstVisibleItem + gridLayoutManager.getSpanCount());
                        gridLayoutManager.scrollToPositionWithOffset(nextPage, 0);
                        isKeyHandled = true;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return isKeyHandled;
    }

    /**
     * Resets the translation of the same five views that the scroll callback moves, which leaves
     * the strip fully shown.
     */
    private void showToolbar() {
        ((DashBoardActivity) getActivity()).toolbarBackInterceptor.setTranslationY(0);
        toolbar.setTranslationY(0);
        countLayout.setTranslationY(0);
        progressBar.setTranslationY(0);
        actionBarShadow.setTranslationY(0);
    }

    /**
     * The drawer listener keeps the floating filter button hidden in CACHE, NO_MATCHING,
     * NO_PROPERTIES and FAILURE, but not in LOADING or SUCCESS.
     */
    private enum State {
        CACHE, LOADING, NO_MATCHING, NO_PROPERTIES, FAILURE, SUCCESS
    }

    /**
     * Handles the cached search criteria request made in onCreateView. Only success acts, by
     * replacing contract, and errors leave it unchanged; the new value affects the count text from
     * the next updatePropertyList on.
     */
    private final class GetCachedSearchCriteriaCallback
        implements RequestCallback<SearchCriteriaQuery> {
        @Override
        public void onSuccess(SearchCriteriaQuery result) {
            contract = result.getContractType();
        }

        @Override
        public void onError(Throwable exception) {
        }

        @Override
        public void onProgress(boolean enabled) {
        }
    }
}
