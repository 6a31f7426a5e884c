/*
 * Shows a list of properties opened from a detail screen, with a filter drawer that slides in from
 * the end edge. Each resume reads the cached search criteria and saves them again with this
 * screen's query id and type, adding an agency when that applies. When that save succeeds, an
 * OnResumeEvent is posted on the bus. The list itself arrives through onFilterPropertyEvent, which
 * rebuilds the adapter and the toolbar subtitle. A State value chooses which of the loading, error
 * and list views show. Across recreation the list is parked in DataMemoryStorage, and the Bundle
 * holds only its key.
 */
package co.renmevex.android.app.ui.screens.property.list;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;

import co.renmevex.android.app.App;
import co.renmevex.android.app.DataMemoryStorage;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Property;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.dto.SearchType;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.ui.events.FilterPropertyEvent;
import co.renmevex.android.app.ui.events.OnResumeEvent;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.screens.filter.ApiFilterListFragment;
import co.renmevex.android.app.ui.screens.property.PropertyConstants;
import co.renmevex.android.app.ui.screens.search.SearchCriteriaActivity;
import co.renmevex.android.app.ui.utils.ValidatorUtil;
import co.renmevex.android.app.ui.widgets.AutoFitRecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class PropertyListFromDetailActivity extends FysAnalyticsActivity {

    /**
     * Static and random once per process, so every instance of this screen stores its list under
     * the same key and each save replaces the previous entry.
     */
    private static final UUID uuid = UUID.randomUUID();
    /**
     * Stays absent until a filter event arrives or a saved list is restored; onSaveInstanceState
     * stores nothing while it is absent.
     */
    private Optional<List<Property>> propertyList = Optional.absent();

    /**
     * Set only by updatePropertyList; the empty adapter installed in onCreate is not kept here.
     */
    PropertyListAdapter adapter;
    @BindView(R.id.container_property_project)
    AutoFitRecyclerView propertyListView;
    @BindView(R.id.filter_button)
    FloatingActionButton actionButton;
    @BindView(R.id.close_filter_button)
    FloatingActionButton closeFilterButton;
    @BindView(R.id.property_list_no_matching_layout)
    LinearLayout noMatchingLayout;
    @BindView(R.id.reset_filter_button)
    View resetFilterButton;
    @BindView(R.id.property_from_detail_list_error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.agency_list_error_try_again_button)
    View tryAgainButton;
    @BindView(R.id.property_from_project_list_drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.property_list_loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.progress_bar)
    View progressBar;
    /**
     * Holds the last value passed to setState and is read by the drawer listener to decide whether
     * the filter button shows; it is null until the first setState call.
     */
    private State state;
    private String queryId;
    private String type;
    /**
     * Tags the SearchCriteriaActivity launch so that onActivityResult can recognise its result.
     */
    private static final int REQUEST_CODE = 12;
    int contractType;
    /**
     * True when the drawer was open at save time; it is used to show the close button again and is
     * reset to false at the end of onCreate.
     */
    private boolean isRotate;
    /**
     * Total result count from the last filter event; it is shown in the subtitle only when the
     * list has 500 or more items.
     */
    private int count;
    /**
     * Set when the intent's schema name is "PUBLIC_API"; it selects the adapter flag and the
     * criteria branch in GetCachedSearchCriteriaCallback.
     */
    private boolean usePublicApi;

    private enum State {
        CACHE,
        LOADING,
        NO_MATCHING,
        NO_MATCHING_SEARCH,
        NO_PROPERTIES, FAILURE, SUCCESS
    }

    /**
     * Android calls this after onCreate, so isRotate is read again here; a missing key yields
     * false and leaves the close button untouched.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        isRotate = savedInstanceState.getBoolean("isRotate");
        if (isRotate) {
            closeFilterButton.show();
            closeFilterButton.setVisibility(View.VISIBLE);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_from_project_list);
        ViewBindingUtils.bind(this);

        String title = getIntent().getStringExtra(FromDetailIntent.EXTRA_NAME_TITLE);
        final Toolbar toolbar = findViewById(R.id.actionBar);
        final String schemaName = getIntent().getStringExtra(FromDetailIntent.EXTRA_SCHEMA_NAME);
        queryId = getIntent().getStringExtra(FromDetailIntent.EXTRA_ID);
        type = getIntent().getStringExtra(FromDetailIntent.EXTRA_TYPE);
        App.getAppController().setHasBounds(false);
        App.getAppController().setIsMainFilterUpdated(true);
        // Calling equals on the literal keeps a missing schema extra from throwing and leaves
        // usePublicApi false.
        if ("PUBLIC_API".equals(schemaName)) {
            usePublicApi = true;
        }
        actionButton.setOnClickListener(v -> onFilterButtonClick());
        resetFilterButton.setOnClickListener(v -> onResetFilterButtonClick());
        tryAgainButton.setOnClickListener(v -> refresh());
        toolbar.setTitle(title);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        final List<Property> propertiesArr = new ArrayList<>();
        propertyListView.setHasFixedSize(true);
        propertyListView.setItemAnimator(new DefaultItemAnimator());
        this.setTitle(title);
        final FysSpiceManager spiceManager = (FysSpiceManager) getSpiceManager();

        // The fragment comes from the inflated layout and is replaced by itself under its TAG, so
        // it can be found later by tag.
        ApiFilterListFragment fragment = (ApiFilterListFragment) getSupportFragmentManager().findFragmentById(
                R.id.filter_drawer_container);
        fragment.setIsMapSearch(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.filter_drawer_container, fragment, ApiFilterListFragment.TAG).commit();

        if (closeFilterButton != null) {
            closeFilterButton.setOnClickListener(v -> onCloseFilterButtonClick());
        }
        actionButton.show();

        // On recreation the previous list is reused from memory instead of showing the loading
        // state again.
        if (savedInstanceState != null) {
            count = savedInstanceState.getInt("count");
            isRotate = savedInstanceState.getBoolean("isRotate");
            if (isRotate) {
                closeFilterButton.show();
                closeFilterButton.setVisibility(View.VISIBLE);
            }
            // This key exists only if onSaveInstanceState found a non-empty list while the loading
            // layout was not shown.
            if (savedInstanceState.containsKey("propertyList")) {
                count = savedInstanceState.getInt("count");
                final UUID listId = (UUID) savedInstanceState.getSerializable("propertyList");
                propertyList = Optional.of(DataMemoryStorage.getProperties(listId));
                updatePropertyList(propertyList.get());
            }
        } else {
            // On a fresh start, the loading views show over an empty adapter until a filter event
            // supplies data.
            setState(State.LOADING);
            propertyListView.setAdapter(new PropertyListAdapter(this, "", spiceManager, propertiesArr, usePublicApi));
        }
        isRotate = false;
    }

    /**
     * Removed here and added again in onResume, so the listener is registered only once per
     * visible period.
     */
    @Override
    protected void onPause() {
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(mDrawerListener);
        }
        super.onPause();
    }

    /**
     * Scroll callbacks are cleared before the drawer opens; opening does nothing if the drawer is
     * already open.
     */
    public void onFilterButtonClick() {
        propertyListView.setScrollViewCallbacks(null);
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    protected void onResume() {
        // Each resume starts the two-stage chain: read the cached criteria, then save them with
        // this screen's query id and type.
        RequestFactory.with(getOfflineManager()).getCachedSearchCriteria(mGetCachedSearchCriteriaCallback);
        drawerLayout.addDrawerListener(mDrawerListener);
        // If the drawer is already open on resume, no slide callback may arrive to reveal the
        // close button, so it is shown directly.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            closeFilterButton.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    public void onCloseFilterButtonClick() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Called through the Otto bus; it replaces the held list and count, then redraws the list.
     */
    @Subscribe
    public void onFilterPropertyEvent(FilterPropertyEvent event) {
        propertyList = Optional.of(event.getProperties());
        count = event.getCount();
        updatePropertyList(propertyList.get());
    }

    /**
     * An empty list locks the drawer closed (unless it is open), shows the no-match layout, hides
     * the filter button and sets the no-matching subtitle. A non-empty list unlocks the drawer and
     * shows a count subtitle. In both cases a new adapter is installed and the state ends as
     * SUCCESS.
     */
    public void updatePropertyList(final List<Property> list) {
        final PropertyListAdapter adapter;
        final FysSpiceManager spiceManager = (FysSpiceManager) getSpiceManager();
        if (list.size() == 0) {
            if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            noMatchingLayout.setVisibility(View.VISIBLE);
            actionButton.hide();
            getSupportActionBar().setSubtitle(R.string.no_matching);
        } else {
            // For example, 600 items with count 1200 use the "showing x units" string with 600 and
            // 1200, while 3 items use the plural form with quantity 3.
            if (list.size() >= 500) {
                getSupportActionBar().setSubtitle(
                        getResources().getString(R.string.showing_x_units_available, list.size(), count, ""));
            } else {
                getSupportActionBar().setSubtitle(
                        getResources().getQuantityString(R.plurals.units_available, list.size(), list.size()));
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            noMatchingLayout.setVisibility(View.GONE);
            actionButton.show();
        }
        // Falls back to an empty agency id unless the account has at least one agency, in which
        // case the first one is used.
        String agencyId = "";
        if (getAuthTokenManager().getAccount() != null && getAuthTokenManager().getAccount().getAgencies() != null
                && !getAuthTokenManager().getAccount().getAgencies().isEmpty()) {
            agencyId = getAuthTokenManager().getAccount().getAgencies().get(0);
        }
        // Assigns both the local variable and the field, so the field always refers to the adapter
        // that is currently displayed.
        adapter = this.adapter = new PropertyListAdapter(this, agencyId, spiceManager, list, false, null, usePublicApi);
        propertyListView.setAdapter(adapter);
        setState(State.SUCCESS);
    }

    /**
     * Writes default criteria: rent, any residential, the minimum and maximum rent prices from the
     * index tables, zero rooms, baths and area, and the default sort. Query id and type are null.
     * Because the callback is the get-cached one, its onSuccess saves the criteria again with this
     * screen's queryId and type.
     */
    public void onResetFilterButtonClick() {
        App.getAppController().setHasBounds(false);
        int minPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MIN_INDEX);
        int maxPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MAX_RENT_INDEX);
        int sortingOrder = getResources().getInteger(R.integer.default_sorting_order);
        List<Integer> propertyTypes = Arrays.asList(PropertyConstants.ANY_RESIDENTIAL);
        setState(PropertyListFromDetailActivity.State.LOADING);
        getSupportActionBar().setSubtitle("");
        RequestFactory.with(getOfflineManager()).saveSearchCriteriaCache(null, null,
                PropertyConstants.RENT, propertyTypes, minPrice, maxPrice, 0, 0, 0, null, sortingOrder,
                mGetCachedSearchCriteriaCallback);

    }


    /**
     * Shows the loading views directly without setState, so state keeps its previous value. Unlike
     * onResume, this reads the criteria through the spice manager.
     */
    public void refresh() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        RequestFactory.with(getSpiceManager()).getCachedSearchCriteria(mGetCachedSearchCriteriaCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is put only when the drawer is open; otherwise the restore side reads a missing
        // key as false.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            outState.putBoolean("isRotate", true);
        }
        if (propertyList.isPresent()) {
            final List<Property> tempList = propertyList.get();
            // Skips saving when the list is empty or the loading layout is visible, so a restore
            // never shows a stale partial list.
            if (!tempList.isEmpty() && !loadingLayout.isShown()) {
                // The list itself stays in memory; only its key goes into the bundle.
                DataMemoryStorage.setProperties(uuid, tempList);
                outState.putSerializable("propertyList", uuid);
                outState.putInt("count", count);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.property_project_list, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a swipe-back animation after the screen
        // finishes.
        overridePendingTransition(0, R.anim.swipe_back_left);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow goes through onBackPressed so it uses the same exit animation.
                onBackPressed();
                return true;
            case R.id.menu_item_filter:
                intent = new Intent(this, SearchCriteriaActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                overridePendingTransition(R.anim.swipe_right, R.anim.no_anim);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android calls this before onResume, so the loading state shown here stays until the
        // resume chain produces new results.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setState(PropertyListFromDetailActivity.State.LOADING);
        }
    }

    /**
     * First stage of the chain: it receives the cached criteria and saves them again for this
     * screen.
     */
    private final class GetCachedSearchCriteriaCallback implements RequestCallback<SearchCriteriaQuery> {


        @Override
        public void onProgress(boolean inProgress) {
        }

        @Override
        public void onSuccess(final SearchCriteriaQuery result) {
            // Stores the contract type from the cached criteria for later use by this screen.
            contractType = result.getContractType();
            // With a valid user id, at least one agency and no public API, the first agency goes
            // in a SearchType and the save uses the offline manager. With the public API, no
            // agency is sent and the offline manager is used. In all other cases, no agency is
            // sent and the spice manager is used.
            if (!usePublicApi && ValidatorUtil.isIdValid(getAuthTokenManager().getUserId())
                    && !getAuthTokenManager().getAccount().getAgencies().isEmpty()) {
                SearchType type = new SearchType();
                type.setAgencyId(getAuthTokenManager().getAccount().getAgencies().get(0));
                RequestFactory.with(getOfflineManager()).saveSearchCriteriaCache(queryId, PropertyListFromDetailActivity.this.type, result.getContractType(), result.getPropertyTypes(), result.getMinPrice(),
                        result.getMaxPrice(), result.getMinRooms(), result.getMinBaths(), result.getLivingArea(), type, result.getSortingOrder(), mCacheSearchCriteriaCallback);
            } else if (usePublicApi) {
                RequestFactory.with(getOfflineManager()).saveSearchCriteriaCache(queryId, PropertyListFromDetailActivity.this.type, result.getContractType(), result.getPropertyTypes(), result.getMinPrice(),
                        result.getMaxPrice(), result.getMinRooms(), result.getMinBaths(), result.getLivingArea(), null, result.getSortingOrder(), mCacheSearchCriteriaCallback);
            } else {
                RequestFactory.with(getSpiceManager()).saveSearchCriteriaCache(queryId, PropertyListFromDetailActivity.this.type, result.getContractType(), result.getPropertyTypes(), result.getMinPrice(),
                        result.getMaxPrice(), result.getMinRooms(), result.getMinBaths(), result.getLivingArea(), null, result.getSortingOrder(), mCacheSearchCriteriaCallback);
            }
        }

        @Override
        public void onError(final Throwable throwable) {
            // Always sets the failure state; the error text changes only when no network is
            // connected or connecting, otherwise it keeps its previous text.
            final ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            setState(State.FAILURE);
            if (!isConnected) {
                errorText.setText(getString(R.string.no_internet_connection));
            }
        }
    }

    private final GetCachedSearchCriteriaCallback mGetCachedSearchCriteriaCallback = new GetCachedSearchCriteriaCallback();

    /**
     * Second stage: once the criteria are saved, it posts OnResumeEvent(true, usePublicApi) on the
     * bus.
     */
    private final class CacheSearchCriteriaCallback implements RequestCallback<SearchCriteriaQuery> {
        @Override
        public void onProgress(boolean inProgress) {

        }

        @Override
        public void onSuccess(final SearchCriteriaQuery result) {
            getBus().post(new OnResumeEvent(true, usePublicApi));
        }

        @Override
        public void onError(final Throwable throwable) {
            // Unlike the first stage, this sets the text before the failure state and also hides
            // the filter button.
            final ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (!isConnected) {
                errorText.setText(getString(R.string.no_internet_connection));
            }
            setState(State.FAILURE);
            actionButton.hide();
        }
    }

    private final CacheSearchCriteriaCallback mCacheSearchCriteriaCallback = new CacheSearchCriteriaCallback();

    DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(final View drawerView, final float slideOffset) {
            // Alpha follows the slide offset, and the button moves left by the drawer width times
            // the offset. For example, with a 300px drawer at offset 0.5 the alpha is 0.5 and the
            // translation is -150px. At offset 0 the button is gone.
            if (closeFilterButton != null) {
                closeFilterButton.setAlpha(slideOffset);
                closeFilterButton.setTranslationX(0 - getResources().getDimension(R.dimen.navigation_drawer_width)
                        * slideOffset);
                closeFilterButton.setVisibility(slideOffset == 0f ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onDrawerStateChanged(final int newState) {
            if (drawerLayout != null && actionButton != null) {
                // While settling, the filter button shows only if the drawer is open and the state
                // is not a no-match, cache or failure state.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (drawerLayout.isDrawerOpen(Gravity.END) && state != State.NO_MATCHING_SEARCH &&
                            state != State.NO_MATCHING && state != State.CACHE && state != State.FAILURE) {
                        actionButton.show();
                    } else {
                        actionButton.hide();
                    }
                }
                // When idle, the button is hidden while the drawer is open or the state is a
                // no-list state, and shown otherwise.
                if (newState == DrawerLayout.STATE_IDLE) {
                    if (drawerLayout.isDrawerOpen(Gravity.END) || state == State.NO_MATCHING_SEARCH ||
                            state == State.NO_MATCHING || state == State.CACHE || state == State.FAILURE) {
                        actionButton.hide();
                    } else {
                        actionButton.show();
                    }
                }
                // During a drag, the button is hidden if the drawer is not yet open, so it
                // disappears as the drawer is pulled out. Dragging an open drawer leaves the
                // button as it is.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    if (!drawerLayout.isDrawerOpen(Gravity.END) || state == State.NO_MATCHING_SEARCH ||
                            state == State.NO_MATCHING || state == State.CACHE || state == State.FAILURE) {
                        actionButton.hide();
                    }
                }
            }
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
        }

        @Override
        public void onDrawerClosed(final View drawerView) {
        }
    };


    /**
     * Records the state for the drawer listener; only LOADING, SUCCESS and FAILURE change any
     * views, and the other values are just stored.
     */
    private void setState(PropertyListFromDetailActivity.State state) {
        this.state = state;
        switch (state) {
            case LOADING:
                noMatchingLayout.setVisibility(View.GONE);
                propertyListView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                errorLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                propertyListView.setVisibility(View.VISIBLE);
                break;
            case FAILURE:
                loadingLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
