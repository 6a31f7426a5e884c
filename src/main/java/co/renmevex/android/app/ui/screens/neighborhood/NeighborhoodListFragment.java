/*
 * Shows a searchable directory of neighborhoods in a RecyclerView. onCreateView builds the list
 * and sends a directory request, and NeighborhoodDirectoryCallback stores the full result, feeds
 * the adapter, sets the action bar subtitle to the count and switches between the loading and
 * error layouts. The search listener is installed only once the search icon is clicked: typing
 * filters the stored list live by name or description until a query is submitted, and the
 * submitted filter then stays after the search field collapses. The count and the last query
 * survive recreation through the saved-state bundle, and onSuccess reopens the search field with a
 * saved query. Tapping a row starts a detail activity.
 */
package co.renmevex.android.app.ui.screens.neighborhood;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.App;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.NeighborhoodDirectoryInfo;
import co.renmevex.android.app.dto.utils.StringUtils;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.events.OnResumeEvent;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.screens.FysActivity;
import co.renmevex.android.app.ui.screens.FysFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

/**
 * Fragment responsible for displaying a list of neighborhoods
 */
public class NeighborhoodListFragment extends FysFragment implements NeighborhoodListAdapter.OnNeighborhoodClick {
    public static final String TAG = NeighborhoodListFragment.class.getSimpleName();

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    private static final String STATE_NUMBER_NEIGHBORHOOD = "numberOfNeighborhood";
    private static final String STATE_QUERY = "query";

    @BindView(R.id.neighborhood_list_recyclerview)
    RecyclerView neighborhoodRecyclerView;

    @BindView(R.id.neighborhood_list_loading_layout)
    LinearLayout neighborhoodListLoadingLayout;

    @BindView(R.id.neighborhood_list_error_layout)
    LinearLayout neighborhoodListErrorLayout;

    @BindView(R.id.search_view_no_result)
    RelativeLayout searchViewNoResult;

    @BindView(R.id.neighborhood_list_progress_bar)
    View progress;

    @BindView(R.id.error_text)
    TextView errorText;

    @BindView(R.id.neighborhood_list_error_try_again_button)
    View tryAgainButton;

    private Toolbar toolbar;
    private SearchView searchView;
    private NeighborhoodListAdapter neighborhoodListAdapter;
    private List<NeighborhoodDirectoryInfo> listOfNeighborhoodDirectoryInfo;
    /**
     * Zero means nothing has loaded yet or the directory came back empty; the subtitle is only set
     * when this is non-zero.
     */
    private int numberOfNeighborhood = 0;

    private MenuItem searchMenu;
    /**
     * Last typed or submitted search text; a restored value is put back into the search field by
     * onSuccess once data arrives.
     */
    private String query = "";

    public static NeighborhoodListFragment newInstance() {
        return new NeighborhoodListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //bind view and get the recyclerview bounded;
        final View view = inflater.inflate(R.layout.fragment_neighborhood_list, container, false);
        ViewBindingUtils.bind(this, view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The directory is requested each time the view is created, so a recreated screen fetches
        // it again. The callback uses neighborhoodListAdapter, which is assigned a few lines
        // below.
        RequestFactory.with(getSpiceManager()).getNeighborhoodDirectory(new NeighborhoodDirectoryCallback());

        neighborhoodRecyclerView.setHasFixedSize(true);
        neighborhoodRecyclerView.setLayoutManager(layoutManager);
        neighborhoodRecyclerView.setItemAnimator(new DefaultItemAnimator());

        neighborhoodListAdapter = new NeighborhoodListAdapter(this);

        neighborhoodRecyclerView.setAdapter(neighborhoodListAdapter);
        getBus().post(new OnResumeEvent());

        toolbar = getActivity().findViewById(R.id.actionBar);

        // On recreation the title and count subtitle come back at once, before the new request
        // returns.
        if (savedInstanceState != null) {
            numberOfNeighborhood = savedInstanceState.getInt(STATE_NUMBER_NEIGHBORHOOD);
            ((FysActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_neighborhood_directory));
            if (numberOfNeighborhood != 0) {
                ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.neighborhoods, numberOfNeighborhood, numberOfNeighborhood));
            }
            query = savedInstanceState.getString(STATE_QUERY);
        }

        // A retry resends the same request through refresh().
        tryAgainButton.setOnClickListener(v -> refresh());

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_NUMBER_NEIGHBORHOOD, numberOfNeighborhood);
        outState.putString(STATE_QUERY, query);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.project_list, menu);

        searchMenu = menu.findItem(R.id.menu_search_project);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);

        // Listeners are attached only when the search icon is clicked, so collapse and query
        // events do nothing before the first open. Each click creates a new SearchViewListener,
        // which resets querySubmitted to false.
        searchView.setOnSearchClickListener(view -> {
            final SearchViewListener listener = new SearchViewListener();
            MenuItemCompat.setOnActionExpandListener(searchMenu, listener);
            searchView.setOnQueryTextListener(listener);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        // Clears the count subtitle on detach so it does not stay on the activity's toolbar after
        // this list is gone.
        toolbar.invalidate();
        toolbar.setSubtitle("");
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        // On reattach with a known count the subtitle is restored, e.g. 12 loaded neighborhoods
        // gives the plural string formatted with 12.
        if (numberOfNeighborhood != 0) {
            ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.neighborhoods, numberOfNeighborhood, numberOfNeighborhood));
        }
        super.onAttach(activity);
    }

    /**
     * Hides the error layout, shows the loading layout and spinner again, then resends the
     * request; NeighborhoodDirectoryCallback handles the result.
     */
    public void refresh() {
        neighborhoodListErrorLayout.setVisibility(View.GONE);
        neighborhoodListLoadingLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        RequestFactory.with(getSpiceManager()).getNeighborhoodDirectory(new NeighborhoodDirectoryCallback());
    }

    /**
     * Filters the neighborhoods by name or description and shows the matches.
     *
     * @param filter text to look for
     * @return filtered list size = number of results
     */
    private int performFilter(final String filter) {
        final String filteredFor = StringUtils.emptify(filter);
        final List<NeighborhoodDirectoryInfo> filteredList = new ArrayList<>();

        // When nothing has loaded yet, the adapter is left as it is and 0 is returned, so
        // showNoResult shows the no-result panel.
        if(listOfNeighborhoodDirectoryInfo != null) {
            for (NeighborhoodDirectoryInfo info : listOfNeighborhoodDirectoryInfo) {
                // A row matches if its name or its description contains the text, with case
                // ignored; e.g. "park" matches a name "Parkdale".
                boolean addToFilter = StringUtils.containsIgnoreCase(info.getName(), filteredFor) || StringUtils.containsIgnoreCase(info.getDescription(), filteredFor);
                if (addToFilter) {
                    filteredList.add(info);
                }
            }

            neighborhoodListAdapter.setListOfNeighborhoodDirectoryInfo(filteredList);
        }

        return filteredList.size();

    }

    @Override
    public void onClick(final NeighborhoodDirectoryInfo neighborhood) {
        // Opens the detail screen with the neighborhood's name and id; the app controller flags
        // are set before the activity starts.
        FromDetailIntent detail = new FromDetailIntent(getContext(), "neighborhood", neighborhood.getName(), "PUBLIC_API", neighborhood.getId());
        App.getAppController().setHasBounds(false);
        App.getAppController().setShouldLoad(true);
        getContext().startActivity(detail);
    }

    private final class NeighborhoodDirectoryCallback implements RequestCallback<NeighborhoodDirectoryInfo[]> {

        @Override
        public void onSuccess(final NeighborhoodDirectoryInfo[] result) {
            // The unfiltered list is kept here, and every later call to performFilter filters this
            // list again.
            listOfNeighborhoodDirectoryInfo = Arrays.asList(result);
            numberOfNeighborhood = listOfNeighborhoodDirectoryInfo.size();
            neighborhoodListAdapter.setListOfNeighborhoodDirectoryInfo(listOfNeighborhoodDirectoryInfo);

            neighborhoodListLoadingLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            // An empty directory is shown with the error layout, and the count subtitle is set
            // only when the list is non-empty.
            if(listOfNeighborhoodDirectoryInfo.size() != 0) {
                ((FysActivity)getActivity()).getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.neighborhoods, numberOfNeighborhood, numberOfNeighborhood));

            } else {
                neighborhoodListErrorLayout.setVisibility(View.VISIBLE);
            }

            // Restores a saved search by expanding the search field and putting the text back
            // without submitting it.
            if(!TextUtils.isEmpty(query)) {
                searchView.setIconified(false);
                searchView.setQuery(query, false);
            }

        }

        @Override
        public void onError(final Throwable t) {
            // The error text changes to the no-internet message only when no active network is
            // connected or connecting; otherwise the layout keeps its current text.
            ConnectivityManager connectivityMgr = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if(!isConnected) {
                errorText.setText(getString(R.string.no_internet_connection));
            }

            neighborhoodListLoadingLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            neighborhoodListErrorLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Progress updates are ignored; the loading layout is switched by refresh, onSuccess and
         * onError.
         */
        @Override
        public void onProgress(final boolean progress) {
        }
    }

    private class SearchViewListener implements MenuItemCompat.OnActionExpandListener,
            SearchView.OnQueryTextListener {
        /**
         * Once true, text changes stop filtering, so the list keeps the filter from the submit or
         * the collapse.
         */
        private boolean querySubmitted = false;

        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            // Returning true lets the search field expand.
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // Collapsing always shows the list again and hides the no-result panel, whatever the
            // last match count was.
            searchViewNoResult.setVisibility(View.GONE);
            neighborhoodRecyclerView.setVisibility(View.VISIBLE);
            // On a collapse without a submit, the last typed query is applied once, and the field
            // is then marked as submitted.
            if(!querySubmitted) {
                performFilter(query);
                querySubmitted = true;
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(final String query) {
            // Submit filters, updates the no-result state, stores the query, collapses the field
            // and hides the keyboard.
            final int numberOfResults = performFilter(query);
            showNoResult(numberOfResults);
            // Set before the collapse so onMenuItemActionCollapse skips its own filter pass.
            querySubmitted = true;
            NeighborhoodListFragment.this.query = query;
            MenuItemCompat.collapseActionView(searchMenu);
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            Activity parentActivity = getActivity();
            // If nothing has focus, null is passed as the window token.
            im.hideSoftInputFromWindow((null == parentActivity.getCurrentFocus()) ? null : parentActivity.getCurrentFocus().getWindowToken(), 0);
            return true;
        }

        @Override
        public boolean onQueryTextChange(final String query) {
            // Collapsing clears the text; the filter that the submit or the collapse applied stays.
            if (querySubmitted) {
                // Returning false leaves the SearchView's default handling of the text change in
                // place.
                return false;
            }
            // Every keystroke is stored as the fragment's query and filters the list at once.
            NeighborhoodListFragment.this.query = query;
            final int numberOfResults = performFilter(query);
            showNoResult(numberOfResults);
            return false;
        }
    }
    /**
     * Zero results hides the list and shows the no-result panel; any other count does the reverse.
     */
    private void showNoResult(final int numberOfResults) {
        //showing search view no result.
        if (numberOfResults == 0) {
            neighborhoodRecyclerView.setVisibility(View.GONE);
            searchViewNoResult.setVisibility(View.VISIBLE);

        } else {
            searchViewNoResult.setVisibility(View.GONE);
            neighborhoodRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
