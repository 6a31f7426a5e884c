/*
 * Lists the agency directory fetched from the network and lets the user narrow it with a search
 * box in the options menu. onCreateView shows a loading state and starts a request.
 * AgencyDirectoryCallback then either fills the adapter and puts the count in the action bar
 * subtitle, or shows the error layout, whose button calls refresh to ask again. The full result
 * stays in agencyList while performFilter pushes case-insensitive name or description matches to
 * the adapter, and SearchViewListener drives that filter from typing and submitting. The count and
 * the last query survive recreation through onSaveInstanceState, and a successful load puts a
 * saved query back into the search box.
 */
package co.renmevex.android.app.ui.screens.agency;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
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
import co.renmevex.android.app.dto.AgencyDirectoryInfo;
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

public class AgencyListFragment extends FysFragment implements AgencyListAdapter.OnAgencyClick {
    public static final String TAG = AgencyListFragment.class.getSimpleName();

    /**
     * Bundle keys for the two values carried across recreation.
     */
    private static final String STATE_NUMBER_AGENCY = "numberOfAgency";
    private static final String STATE_QUERY = "query";

    @BindView(R.id.agency_list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.agency_list_progress_bar)
    View progress;
    @BindView(R.id.search_view_no_result)
    RelativeLayout searchViewNoResult;
    @BindView(R.id.agency_list_loading_layout)
    LinearLayout agencyListLoadingLayout;
    @BindView(R.id.agency_list_error_layout)
    LinearLayout agencyListErrorLayout;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.agency_list_error_try_again_button)
    View tryAgainButton;

    private MenuItem searchMenu;
    private SearchView searchView;

    /**
     * The unfiltered result of the last successful load; performFilter reads it and never changes
     * it.
     */
    private List<AgencyDirectoryInfo> agencyList;
    private AgencyListAdapter agencyListAdapter;
    /**
     * Size of the last loaded result; zero doubles as "nothing to show", so the subtitle is only
     * set when it is non-zero.
     */
    private int numberOfAgency;
    private Toolbar toolbar;
    /**
     * Latest search text, typed or submitted; it starts empty, and it is re-applied after a load
     * and when the search closes without a submit.
     */
    private String query;

    public static AgencyListFragment newInstance() {
        return new AgencyListFragment();
    }

    public AgencyListFragment() {
        super();
        numberOfAgency = 0;
        query = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_broker_directory));

        View contentView = inflater.inflate(R.layout.fragment_agency_list, container, false);
        ViewBindingUtils.bind(this, contentView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        toolbar = getActivity().findViewById(R.id.actionBar);

        getBus().post(new OnResumeEvent());

        // The loading layout and progress are shown before the request goes out; the callback
        // hides both on success and on error.
        agencyListLoadingLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        ((FysActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_broker_directory));

        // Load agency list
        RequestFactory.with(getSpiceManager()).getAgencyDirectory(new AgencyDirectoryCallback());
        toolbar.setTitle(getString(R.string.title_broker_directory));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        agencyListAdapter = new AgencyListAdapter(this);
        recyclerView.setAdapter(agencyListAdapter);

        // On recreation, the count and query come from the bundle; the request still reloads the
        // list, and its success handler uses the restored query to refill the search box.
        if (null != savedInstanceState) {
            numberOfAgency = savedInstanceState.getInt(STATE_NUMBER_AGENCY);
            ((FysActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_broker_directory));
            if (numberOfAgency != 0) {
                ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(numberOfAgency + " " + getString(R.string.brokers_found));
            }
            query = savedInstanceState.getString(STATE_QUERY);
        }

        // Retry goes through refresh, which hides the error layout and repeats the same request.
        tryAgainButton.setOnClickListener(view -> refresh());

        return contentView;
    }

    @Override
    public void onDetach() {
        // Clears the count subtitle that this screen put on the shared toolbar, so the next screen
        // does not inherit it.
        toolbar.invalidate();
        toolbar.setSubtitle("");
        super.onDetach();
    }

    public void refresh() {
        agencyListErrorLayout.setVisibility(View.GONE);
        agencyListLoadingLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        RequestFactory.with(getSpiceManager()).getAgencyDirectory(new AgencyDirectoryCallback());
    }

    @Override
    public void onAttach(Activity activity) {
        // On a re-attach after an earlier load, the count is shown again right away.
        if (numberOfAgency != 0) {
            ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(numberOfAgency + " " + getString(R.string.brokers_found));
        }
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the host never calls onCreateOptionsMenu, and the search item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.agency_list, menu);
        searchMenu = menu.findItem(R.id.menu_search_agencies);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        // The listeners go on only when the search icon is tapped, and each tap installs a new
        // SearchViewListener, so querySubmitted starts false again for every search session.
        searchView.setOnSearchClickListener(view -> {
            SearchViewListener listener = new SearchViewListener();
            MenuItemCompat.setOnActionExpandListener(searchMenu, listener);
            searchView.setOnQueryTextListener(listener);
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_NUMBER_AGENCY, numberOfAgency);
        outState.putString(STATE_QUERY, query);
    }

    private int performFilter(String newText) {
        newText = StringUtils.emptify(newText);
        List<AgencyDirectoryInfo> list = new ArrayList<>();
        // Before the first successful load, the adapter is left as it is and 0 is returned, so the
        // typing path shows the no-result view. For example, with three loaded agencies of which
        // one has the text in its description, the adapter gets a one-item list and 1 comes back.
        if (agencyList != null) {
            for (AgencyDirectoryInfo agency : agencyList) {
                // An entry is kept when either its name or its description contains the text,
                // ignoring case.
                final boolean containsName = StringUtils.containsIgnoreCase(agency.getAgencyName(), newText);
                final boolean containsDescription = StringUtils.containsIgnoreCase(agency.getAgencyDescription(), newText);
                if (containsName || containsDescription) {
                    list.add(agency);
                }
            }
            agencyListAdapter.setAgencyList(list);
        }
        return list.size();
    }

    @Override
    public void onClick(AgencyDirectoryInfo agency) {
        FromDetailIntent i = new FromDetailIntent(getContext(),
                "agency", agency.getAgencyName(), "PUBLIC_API", agency.getAgencyId());
        // The two app-wide flags are set before the detail screen is started.
        App.getAppController().setHasBounds(false);
        App.getAppController().setShouldLoad(true);
        getContext().startActivity(i);
    }

    /**
     * Delivers the directory request's outcome to this fragment; both paths hide the loading
     * views.
     */
    private final class AgencyDirectoryCallback implements RequestCallback<AgencyDirectoryInfo[]> {

        @Override
        public void onProgress(boolean progress) {
            // unused - just loading progress
        }

        @Override
        public void onSuccess(AgencyDirectoryInfo[] result) {
            // Arrays.asList wraps the array in a fixed-size list, which filtering only reads.
            agencyList = Arrays.asList(result);
            numberOfAgency = result.length;
            agencyListAdapter.setAgencyList(agencyList);
            agencyListLoadingLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            // An empty directory shows the same error layout as a failed request, so the user
            // still gets the try-again button.
            if (result.length != 0) {
                ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(numberOfAgency + " " + getString(R.string.brokers_found));
            } else {
                agencyListErrorLayout.setVisibility(View.VISIBLE);
            }
            // Restore the previous search query
            if (!TextUtils.isEmpty(query)) {
                // setIconified(false) opens the search field, and setQuery(query, false) puts the
                // saved text back without submitting it.
                searchView.setIconified(false);
                searchView.setQuery(query, false);
            }
        }

        @Override
        public void onError(Throwable e) {
            // The no-internet message replaces the error text only when no active network is
            // connected or connecting; other failures keep the layout's own text.
            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getApplicationContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isOnline = false;
            if (conMgr != null
                    && conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
                isOnline = true;
            }
            if (!isOnline) {
                errorText.setText(getString(R.string.no_internet_connection));
            }
            agencyListLoadingLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            agencyListErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private class SearchViewListener implements
            MenuItemCompat.OnActionExpandListener,
            SearchView.OnQueryTextListener {

        /**
         * Set to true on submit or on the first collapse and never reset in this object; from then
         * on, text changes are ignored.
         */
        private boolean querySubmitted = false;

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            // Returning true lets the item expand.
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // The list view is shown again whatever the last filter returned.
            searchViewNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Closing without a submit keeps the last typed text as the filter, by applying query
            // once more.
            if (!querySubmitted) {
                performFilter(query);
                querySubmitted = true;
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Collapsing clears the text; the filter that the submit or the collapse applied stays.
            if (querySubmitted) {
                return false;
            }
            // Filters on every keystroke and stores the text so it survives recreation and
            // closing; returning false leaves the SearchView's default handling in place.
            query = newText;
            int resultCount = performFilter(newText);
            showNoResult(resultCount);
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String newText) {
            int resultCount = performFilter(newText);
            showNoResult(resultCount);
            querySubmitted = true;
            query = newText;

            // Collapsing runs onMenuItemActionCollapse, which finds querySubmitted already true
            // and does not filter again, but does show the list view again.
            MenuItemCompat.collapseActionView(searchMenu);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token, or null when nothing has focus, is passed in to
            // hide the keyboard.
            imm.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null : getActivity().getCurrentFocus().getWindowToken(), 0);
            // Returning true marks the submit as handled by this listener.
            return true;
        }
    }

    /**
     * A count of 0 swaps the list for the no-result view; any other count shows the list.
     */
    private void showNoResult(int resultCount) {
        if (resultCount == 0) {
            recyclerView.setVisibility(View.GONE);
            searchViewNoResult.setVisibility(View.VISIBLE);
        } else {
            searchViewNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
