/*
 * Shows a list of filter groups built from a property search result, with a match count and
 * loading, empty and error panels. Each load runs in two asynchronous steps: the saved search
 * criteria are read from the offline store, then a property search is sent, or a cached result is
 * read. The result rebuilds the filters, is posted on the bus and is saved back to the offline
 * store. Bus events such as filter changes, camera moves, resumes and new searches all lead to
 * loadFilters. The selectedFacets list and facetMap carry state from one result to the next query.
 */
package co.renmevex.android.app.ui.screens.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Facet;
import co.renmevex.android.app.dto.FacetGroup;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.dto.SearchResult;
import co.renmevex.android.app.dto.utils.Facets;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.events.CameraChangeEvent;
import co.renmevex.android.app.ui.events.ClearAllFiltersEvent;
import co.renmevex.android.app.ui.events.ClearSearchPropertyListEvent;
import co.renmevex.android.app.ui.events.FilterChangeEvent;
import co.renmevex.android.app.ui.events.FilterPropertyEvent;
import co.renmevex.android.app.ui.events.OnResumeEvent;
import co.renmevex.android.app.ui.events.ResetFilterEvent;
import co.renmevex.android.app.ui.events.SearchFailureEvent;
import co.renmevex.android.app.ui.events.SearchPropertyAddressEvent;
import co.renmevex.android.app.ui.events.SearchPropertyListEvent;
import co.renmevex.android.app.ui.events.TryAgainEvent;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.property.PropertyConstants;
import co.renmevex.android.app.ui.utils.ColorCompat;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class ApiFilterListFragment extends FysFragment {
    public static final String TAG = ApiFilterListFragment.class.getSimpleName();

    /**
     * Chooses which panels setState shows. update always ends in NO_MATCHING or SUCCESS, and
     * failed loads end in FAILURE.
     */
    protected enum State {
        LOADING,
        NO_MATCHING,
        FAILURE,
        SUCCESS,
    }

    protected PropertyFilterListAdapter adapter;
    /**
     * Facets checked by the user, sent with every search. changeFilter and
     * GetCachedSearchResultCallback replace the list as a whole.
     */
    protected List<Facet> selectedFacets = Collections.emptyList();
    /**
     * Maps each facet's schema name to the facet from the last result, so changeFilter can turn
     * checked item ids back into facets. update rebuilds it each time.
     */
    protected Map<String, Facet> facetMap = Collections.emptyMap();

    @BindView(R.id.filter_list_clear_textview)
    TextView clearTextView;
    @BindView(R.id.filter_list_count_textview)
    TextView countTextview;
    @BindView(R.id.filter_list_progress_bar)
    View progressBar;
    @BindView(R.id.filter_list_recyclerview)
    RecyclerView filterListView;
    @BindView(R.id.filter_list_error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.filter_list_no_matching_layout)
    LinearLayout noMatchingLayout;
    @BindView(R.id.filter_list_loading_layout)
    LinearLayout loadingLayout;

    protected State state;
    /**
     * Read later by GetCachedSearchCriteriaCallback, after loadFilters returns, to choose the
     * cached-result path over a new search.
     */
    protected boolean fromLocal = false;
    /**
     * Set on each OnResumeEvent. When true, the query id and type stored in the criteria win over
     * the user's agency.
     */
    protected boolean fromPropertyDetailActivity;
    protected boolean usePublicApi;
    protected boolean isMapSearch = false;
    /**
     * True when the shown result came from the offline cache after a failed search. It is passed
     * on in FilterPropertyEvent.
     */
    protected boolean isCache = false;
    protected boolean isDiscoverSearch = false;

    /**
     * Contract type from the last criteria read, passed on with each FilterPropertyEvent.
     */
    protected int propertyContract = 0;

    final CacheSearchCriteriaCallback mCacheSearchCriteriaCallback = new CacheSearchCriteriaCallback();
    private final GetCachedSearchCriteriaCallback mGetCachedSearchCriteriaCallback = new GetCachedSearchCriteriaCallback();
    private final SearchResultCallback mSearchResultCallback = new SearchResultCallback();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_list, container, false);

        // Binding must happen before anything else here, because setState and update use every
        // bound view directly.
        ViewBindingUtils.bind(this, rootView);

        countTextview.setTextColor(ColorCompat.getFilterCountTextColor(getContext()));

        filterListView.setHasFixedSize(true);
        filterListView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        filterListView.setItemAnimator(new DefaultItemAnimator());

        adapter = new PropertyFilterListAdapter(getBus());

        filterListView.setAdapter(adapter);

        clearTextView.setOnClickListener(view -> onClearTextViewClick());

        return rootView;
    }

    /**
     * Same as loadFilters(false): a new search using the current selection.
     */
    protected void loadFilters() {
        loadFilters(false);
    }

    //boolean fromLocal indicates whether to refresh or use local data
    protected void loadFilters(final boolean fromLocal) {
        setState(State.LOADING);
        this.fromLocal = fromLocal;
        RequestFactory.with(getOfflineManager())
                .getCachedSearchCriteria(mGetCachedSearchCriteriaCallback);
    }

    @Subscribe
    public void tryAgain(TryAgainEvent event) {
        loadFilters();
    }

    /**
     * Rebuilds the selection from every checked item across all filters. Ids not in facetMap are
     * dropped, so only facets from the last result can be selected.
     */
    @Subscribe
    public void changeFilter(FilterChangeEvent event) {
        List<Facet> newSelectedFacets = new ArrayList<>();
        for (Filter filter : event.getAllFilters()) {
            for (FilterItem item : filter.getItems()) {
                if (item.isChecked()) {
                    String name = item.getId();
                    if (facetMap.containsKey(name)) {
                        newSelectedFacets.add(facetMap.get(name));
                    }
                }
            }
        }
        AppAnalytics.logFilterEvent(newSelectedFacets);
        selectedFacets = newSelectedFacets;

        loadFilters();
    }

    /**
     * Posts the event first so other listeners clear their own filters. It then empties the
     * selection and searches again.
     */
    public void onClearTextViewClick() {
        getBus().post(new ClearAllFiltersEvent());
        selectedFacets.clear();
        loadFilters();
    }

    @Subscribe
    public void onCameraChange(CameraChangeEvent event) {
        loadFilters(false);
    }

    /**
     * The two flags are stored before any load because the criteria callback reads them. If
     * shouldLoad is false, this resume loads nothing and the flag is set back to true for the next
     * one. If the main filter changed, the selection is dropped and a new search runs; otherwise
     * loadFilters(true) restores the selection from the cached result.
     */
    @Subscribe
    public void onResumeEvent(OnResumeEvent event){
        fromPropertyDetailActivity = event.isFromPropertyDetailActivity();
        usePublicApi = event.isUsePublicApi();
        if(App.getAppController().shouldLoad()){
            if(App.getAppController().isMainFilterUpdated()){
                selectedFacets.clear();
                App.getAppController().setIsMainFilterUpdated(false);
                loadFilters();
            }else{
                loadFilters(true);
            }
        }else{
            App.getAppController().setShouldLoad(true);
        }
    }

    /**
     * Saves default criteria: rent contract, any residential type, the rent range from the index
     * table, zero rooms, baths and area, and the default sort order. CacheSearchCriteriaCallback
     * then clears the selection and reloads.
     */
    @Subscribe
    public void onResetFilterEvent(ResetFilterEvent event){
        int min = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MIN_INDEX);
        int max = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MAX_RENT_INDEX);
        int defaultSorting = (getResources().getInteger(R.integer.default_sorting_order));
        List<Integer> types = Arrays.asList(PropertyConstants.ANY_RESIDENTIAL);
        RequestFactory.with(getSpiceManager())
                .saveSearchCriteriaCache(null, null, PropertyConstants.RENT, types, min, max, 0, 0, 0.0, null, defaultSorting, mCacheSearchCriteriaCallback);
    }

    @Subscribe
    public void onSearchPropertyListEvent(SearchPropertyListEvent event){
        // With this flag set, the criteria callback limits the search to the cached bounds when
        // they exist.
        App.getAppController().setHasBounds(true);
        getActivity().setTitle(event.getLocationName());
        loadFilters();
    }

    @Subscribe
    public void onSearchPropertyAddressEvent(SearchPropertyAddressEvent event){
        // Marking a discover search makes the property-detail search path send true as its first
        // argument. The event's criteria are saved, and the save callback reloads.
        setIsDiscoverSearch(true);
        SearchCriteriaQuery searchCriteria = event.getSearchCriteriaQuery();
        RequestFactory.with(getSpiceManager())
                .saveSearchCriteriaCache(null, null, searchCriteria.getContractType(), searchCriteria.getPropertyTypes(), searchCriteria.getMinPrice(),
                        searchCriteria.getMaxPrice(), searchCriteria.getMinRooms(), searchCriteria.getMinBaths(), searchCriteria.getLivingArea(), null, searchCriteria.getSortingOrder(), mCacheSearchCriteriaCallback);
    }

    @Subscribe
    public void onClearSearchPropertyListEvent(ClearSearchPropertyListEvent event){
        // Clearing the flag stops searches from being limited to the cached bounds, unless this is
        // a map search.
        App.getAppController().setHasBounds(false);
        loadFilters();
    }

    /**
     * Rebuilds the filter list and match count from a result, saves the result offline and sets
     * the final state. After an orientation change the bus post is skipped once and the flag is
     * reset, but the list is still rebuilt.
     */
    protected void update(SearchResult searchResult) {
        if(App.getAppController().isOrientationChange()) {
            App.getAppController().setIsOrientationChange(false);
        }else {
            getBus().post(new FilterPropertyEvent(searchResult.getPropertyList(),
                    propertyContract, searchResult.getCount(), isCache, searchResult.getFacetGroups().isEmpty()));
        }
        // The plural form is chosen by the count, and the same count fills the placeholder. For
        // example, 1 picks the singular text.
        countTextview.setText(getResources().getQuantityString(R.plurals.matches, searchResult.getCount(), searchResult.getCount()));

        // This local map hides the field until it is assigned below, so changeFilter keeps seeing
        // the old map while the list is built.
        Map<String, Facet> facetMap = Maps.newHashMap();
        List<Filter> newFilters;

        newFilters = new ArrayList<>();
        for (FacetGroup group : searchResult.getFacetGroups()) {
            Filter filter = Filter.create(group.getDisplayName());
            List<Facet> facets = group.getFacets();

            // If the group has a comparator, the group's own facet list is sorted in place. The
            // filter's item comparator is set before any item is added, because setItemComparator
            // rebuilds the set and the items then follow that comparator.
            Optional<Comparator<Facet>> comparator = Facets.getComparator(group);
            if (comparator.isPresent()) {
                filter.setItemComparator(FilterItem.SORT_INSERTION);
                Collections.sort(facets, comparator.get());
            }

            for (Facet facet : facets) {
                // Keyed by schema name. A facet whose name repeats replaces the earlier one.
                facetMap.put(facet.getSchemaName(), facet);

                FilterItem item = FilterItem.create(facet.getSchemaName());
                item.setChecked(facet.isSelected());
                item.setName(facet.getDisplayName());
                item.setNumber(facet.getCount());

                filter.getItems().add(item);
            }

            newFilters.add(filter);
        }
        adapter.setFilters(newFilters);

        this.facetMap = facetMap;

        // The clear link is shown only while at least one facet is selected.
        if(selectedFacets != null) {
            if (clearTextView != null) {
                clearTextView.setVisibility(selectedFacets.isEmpty()? View.GONE : View.VISIBLE);
            }
        }
        // Every result is saved, including results read from the cache. The local-load path and
        // the offline fallback read back this saved result.
        RequestFactory.with(getOfflineManager())
                .saveSearchResultCache(searchResult, null);
        // No facet groups means NO_MATCHING, whatever the count is.
        if(searchResult.getFacetGroups().isEmpty()){
            setState(State.NO_MATCHING);
        }else{
            setState(State.SUCCESS);
        }

    }

    /**
     * Shows the panels that match the state. LOADING hides the list with INVISIBLE, so it keeps
     * its space. SUCCESS leaves the clear link and count text as update set them, and FAILURE does
     * not change the list's visibility.
     */
    protected void setState(State state){
        this.state = state;
        switch (state) {
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                clearTextView.setVisibility(View.GONE);
                noMatchingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                filterListView.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                countTextview.setText(getString(R.string.loading));
                break;
            case NO_MATCHING:
                progressBar.setVisibility(View.GONE);
                clearTextView.setVisibility(View.GONE);
                filterListView.setVisibility(View.VISIBLE);
                noMatchingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                countTextview.setText(getString(R.string.no_matching_properties));
                break;
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                filterListView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                noMatchingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case FAILURE:
                progressBar.setVisibility(View.GONE);
                clearTextView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                noMatchingLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                countTextview.setText(getString(R.string.error_has_occurred));
                break;
        }
    }

    public void setIsMapSearch(boolean isMapSearch) {
        this.isMapSearch = isMapSearch;
    }

    public void setIsDiscoverSearch(boolean isDiscoverSearch) {
        this.isDiscoverSearch = isDiscoverSearch;
    }

    public boolean isDiscoverSearch() {
        return isDiscoverSearch;
    }

    /**
     * Runs after criteria are saved by a reset or an address search. It marks that initial
     * criteria exist, drops the old selection, since it may not match the new criteria, and
     * reloads. Save errors are ignored, so the view stays as it was.
     */
    private final class CacheSearchCriteriaCallback implements RequestCallback<SearchCriteriaQuery> {
        @Override
        public void onSuccess(SearchCriteriaQuery searchCriteriaQuery) {
            App.getAppController().getInitialSearchCriteria().set(true);
            selectedFacets.clear();
            loadFilters();
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onProgress(boolean mayHaveMore) {

        }
    }

    /**
     * Uses the saved criteria to choose the search. The fromLocal flag goes first to the cached
     * result. Next, a map search uses the cached bounds when they exist and no bounds otherwise. A
     * search with hasBounds set and cached bounds is limited to them. Otherwise the search depends
     * on the chosen id and type.
     */
    private final class GetCachedSearchCriteriaCallback implements RequestCallback<SearchCriteriaQuery> {
        @Override
        public void onSuccess(SearchCriteriaQuery searchCriteriaQuery) {
            String selectedId = null;
            String selectedType = null;
            // The account's agencies are read even when the user is not logged in. They are used
            // only when the user is logged in and the list is not empty.
            List<String> userAgencies = getAuthTokenManager().getAccount().getAgencies();

            // The stored query id and type are used only when both are non-null and the view came
            // from the property detail screen. Otherwise a logged-in user with agencies gets their
            // first agency as the id, with type "agency".
            if (searchCriteriaQuery.getQueryId() != null && searchCriteriaQuery.getQueryType() != null && fromPropertyDetailActivity) {
                selectedId = searchCriteriaQuery.getQueryId();
                selectedType = searchCriteriaQuery.getQueryType();
            } else {
                if (getAuthTokenManager().isLoggedIn() && !userAgencies.isEmpty()) {
                    selectedId = userAgencies.get(0);
                    selectedType = "agency";
                }
            }

            // Set before the search starts so that the FilterPropertyEvent from update carries
            // this contract.
            propertyContract = searchCriteriaQuery.getContractType();

            if (fromLocal) {
                RequestFactory.with(getOfflineManager())
                        .getCachedSearchResult(new GetCachedSearchResultCallback());
            } else if(isMapSearch){
                if(App.getAppController().getCacheBounds().isPresent()){
                    RequestFactory.with(getSpiceManager())
                            .searchProperty(true, selectedId, null, searchCriteriaQuery.getContractType(),
                                    searchCriteriaQuery.getPropertyTypes(), selectedFacets, Long.valueOf(searchCriteriaQuery.getMinPrice()),
                                    Long.valueOf(searchCriteriaQuery.getMaxPrice()), searchCriteriaQuery.getMinRooms(), searchCriteriaQuery.getMinBaths(),
                                    searchCriteriaQuery.getLivingArea(), App.getAppController().getCacheBounds().get().northeast.latitude,
                                    App.getAppController().getCacheBounds().get().northeast.longitude,
                                    App.getAppController().getCacheBounds().get().southwest.latitude,
                                    App.getAppController().getCacheBounds().get().southwest.longitude, searchCriteriaQuery.getSortingOrder(),
                                    mSearchResultCallback);
                }else{
                    RequestFactory.with(getSpiceManager())
                            .searchProperty(true, selectedId, null, searchCriteriaQuery.getContractType(),
                                    searchCriteriaQuery.getPropertyTypes(), selectedFacets, Long.valueOf(searchCriteriaQuery.getMinPrice()),
                                    Long.valueOf(searchCriteriaQuery.getMaxPrice()), searchCriteriaQuery.getMinRooms(), searchCriteriaQuery.getMinBaths(),
                                    searchCriteriaQuery.getLivingArea(), null, searchCriteriaQuery.getSortingOrder(),
                                    mSearchResultCallback);
                }
            } else if(App.getAppController().hasBounds() && App.getAppController().getCacheBounds().isPresent()){
                RequestFactory.with(getSpiceManager())
                        .searchProperty(true, selectedId, null, searchCriteriaQuery.getContractType(),
                                searchCriteriaQuery.getPropertyTypes(), selectedFacets, Long.valueOf(searchCriteriaQuery.getMinPrice()),
                                Long.valueOf(searchCriteriaQuery.getMaxPrice()), searchCriteriaQuery.getMinRooms(), searchCriteriaQuery.getMinBaths(),
                                searchCriteriaQuery.getLivingArea(), App.getAppController().getCacheBounds().get().northeast.latitude,
                                App.getAppController().getCacheBounds().get().northeast.longitude,
                                App.getAppController().getCacheBounds().get().southwest.latitude,
                                App.getAppController().getCacheBounds().get().southwest.longitude, searchCriteriaQuery.getSortingOrder(),
                                mSearchResultCallback);
            } else {
                // Only this property-detail branch lets the first argument be false: it is true
                // when either isDiscoverSearch or usePublicApi is set. It also sends the
                // criteria's search type.
                if (!TextUtils.isEmpty(selectedId) && !TextUtils.isEmpty(selectedType) && fromPropertyDetailActivity) {
                    RequestFactory.with(getSpiceManager())
                            .searchProperty((isDiscoverSearch() || usePublicApi), selectedId, selectedType, searchCriteriaQuery.getContractType(),
                                    searchCriteriaQuery.getPropertyTypes(), selectedFacets, Long.valueOf(searchCriteriaQuery.getMinPrice()),
                                    Long.valueOf(searchCriteriaQuery.getMaxPrice()), searchCriteriaQuery.getMinRooms(), searchCriteriaQuery.getMinBaths(),
                                    searchCriteriaQuery.getLivingArea(), searchCriteriaQuery.getSearchType(), searchCriteriaQuery.getSortingOrder(), mSearchResultCallback);
                } else {
                    // With both id and type known but not from property detail, the type is sent
                    // with no search type. When either is empty, the type is sent as null.
                    if (!TextUtils.isEmpty(selectedId) && !TextUtils.isEmpty(selectedType)) {
                        RequestFactory.with(getSpiceManager())
                                .searchProperty(true, selectedId, selectedType, searchCriteriaQuery.getContractType(),
                                        searchCriteriaQuery.getPropertyTypes(), selectedFacets, Long.valueOf(searchCriteriaQuery.getMinPrice()),
                                        Long.valueOf(searchCriteriaQuery.getMaxPrice()), searchCriteriaQuery.getMinRooms(), searchCriteriaQuery.getMinBaths(),
                                        searchCriteriaQuery.getLivingArea(), null, searchCriteriaQuery.getSortingOrder(), mSearchResultCallback);
                    } else {
                        RequestFactory.with(getSpiceManager())
                                .searchProperty(true, selectedId, null, searchCriteriaQuery.getContractType(),
                                        searchCriteriaQuery.getPropertyTypes(), selectedFacets, Long.valueOf(searchCriteriaQuery.getMinPrice()),
                                        Long.valueOf(searchCriteriaQuery.getMaxPrice()), searchCriteriaQuery.getMinRooms(), searchCriteriaQuery.getMinBaths(),
                                        searchCriteriaQuery.getLivingArea(), null, searchCriteriaQuery.getSortingOrder(), mSearchResultCallback);
                    }
                }
            }
        }

        /**
         * The criteria could not be read, so no search is possible. Listeners are told, and the
         * error panel is shown.
         */
        @Override
        public void onError(Throwable e) {
            getBus().post(new SearchFailureEvent());
            setState(State.FAILURE);
        }

        @Override
        public void onProgress(boolean mayHaveMore) {

        }
    }

    /**
     * Handles the network search. On success the result is marked as not from cache and shown. On
     * error it falls back to the last result saved by update.
     */
    private final class SearchResultCallback implements RequestCallback<SearchResult> {
        @Override
        public void onSuccess(SearchResult result) {
            isCache = false;
            update(result);
        }

        @Override
        public void onError(Throwable e) {
                RequestFactory.with(getOfflineManager())
                        .getCachedSearchResult(new GetOfflineCachedSearchResultCallback());
        }

        @Override
        public void onProgress(boolean mayHaveMore) {
        }
    }


    /**
     * Fallback after a failed search: the saved result is shown and flagged as cached. Only if
     * this read also fails are the failure event and error panel shown.
     */
    private final class GetOfflineCachedSearchResultCallback implements RequestCallback<SearchResult> {
        @Override
        public void onSuccess(SearchResult result) {
            isCache = true;
            update(result);
        }

        @Override
        public void onError(Throwable e) {
            getBus().post(new SearchFailureEvent());
            setState(State.FAILURE);
        }

        @Override
        public void onProgress(boolean mayHaveMore) {

        }
    }

    /**
     * Used when loadFilters(true) is called. It restores the selection from facets marked selected
     * in the saved result, then runs a new search with loadFilters(false), so it cannot loop. On
     * error it still searches, keeping the current selection.
     */
    private final class GetCachedSearchResultCallback implements RequestCallback<SearchResult> {
        @Override
        public void onSuccess(SearchResult result) {
            List<Facet> newSelectedFacets = new ArrayList<>();
            for (FacetGroup group : result.getFacetGroups()) {
                for (Facet facet : group.getFacets()) {
                    if (facet.isSelected()) {
                        newSelectedFacets.add(facet);
                    }
                }
            }
            selectedFacets = newSelectedFacets;
            loadFilters(false);
        }

        @Override
        public void onError(Throwable e) {
            loadFilters(false);
        }

        @Override
        public void onProgress(boolean mayHaveMore) {
        }
    }
}
