/*
 * Screen that lists the project directory fetched over the network, with a toolbar search that
 * narrows it by name or description. onCreateView starts the request and wires the adapter.
 * ProjectDirectoryCallback stores the full result, fills the adapter and switches between the
 * loading and error layouts. performFilter builds a new filtered list from the stored full result,
 * so each search starts from all projects again. The query and project count are saved in
 * onSaveInstanceState and restored in onCreateView, and a restored query is put back into the
 * search view once data arrives.
 */
package co.renmevex.android.app.ui.screens.project;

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
import co.renmevex.android.app.dto.ProjectDirectoryInfo;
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

public class ProjectListFragment extends FysFragment
        implements ProjectListAdapter.OnProjectClick {

    public static final String TAG = ProjectListFragment.class.getSimpleName();
    /**
     * Bundle key for the loaded project count.
     */
    private static final String STATE_NUMBER_PROJECT = "numberOfProject";
    /**
     * Bundle key for the last search text.
     */
    private static final String STATE_QUERY = "query";
    @BindView(R.id.search_view_no_result)
    RelativeLayout searchViewNoResult;
    @BindView(R.id.project_list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.project_list_progress_bar)
    View progress;
    @BindView(R.id.project_list_error_layout)
    LinearLayout projectListErrorLayout;
    @BindView(R.id.project_list_loading_layout)
    LinearLayout projectListLoadingLayout;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.project_list_error_try_again_button)
    View tryAgainButton;
    private ProjectListAdapter projectListAdapter;
    private Toolbar toolbar;
    private MenuItem searchMenu;
    /**
     * Drives the toolbar subtitle. Zero means no subtitle is shown.
     */
    private int numberOfProject = 0;
    /**
     * The full, unfiltered result. Filtering passes new lists to the adapter and never replaces
     * this one.
     */
    private List<ProjectDirectoryInfo> listOfProjectDirectoryInfo;
    private SearchView searchView;
    /**
     * The last text typed or submitted. When non-empty, it is replayed into the search view after
     * a load.
     */
    private String query = "";

    public static ProjectListFragment newInstance() {
        return new ProjectListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(getString(R.string.title_project_directory));

        View view = inflater.inflate(R.layout.fragment_project_list, container, false);

        ViewBindingUtils.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        toolbar = getActivity().findViewById(R.id.actionBar);
        getBus().post(new OnResumeEvent());

        // display progress bar until load the items
        projectListLoadingLayout.setVisibility(View.VISIBLE);
        // These stay visible until the callback hides them on success or on error.
        progress.setVisibility(View.VISIBLE);

        ((FysActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_project_directory));
        RequestFactory.with(getSpiceManager()).getProjectDirectory(new ProjectDirectoryCallback());

        // Item changes never resize the RecyclerView itself, which lets it skip a full layout
        // pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        projectListAdapter = new ProjectListAdapter(this);
        recyclerView.setAdapter(projectListAdapter);

        // On recreation, the subtitle is shown at once from the saved count while the new request
        // is still running.
        if (savedInstanceState != null) {
            numberOfProject = savedInstanceState.getInt(STATE_NUMBER_PROJECT, 0);
            ((FysActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_project_directory));
            if (numberOfProject != 0) {
                ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(numberOfProject + " " + getString(R.string.projects_found));
            }

            // Only stored here. It is applied in onSuccess, once there is data to filter.
            query = savedInstanceState.getString(STATE_QUERY);
        }

        // Retrying follows the same path as refresh.
        tryAgainButton.setOnClickListener(v -> refresh());

        return view;
    }

    @Override
    public void onDetach() {
        // Clears the count subtitle so it does not remain on the shared toolbar after this screen
        // leaves.
        toolbar.invalidate();
        toolbar.setSubtitle("");
        super.onDetach();
    }


    /**
     * Hides the error layout, shows loading and sends a new request. On success, the full list and
     * the adapter contents are replaced.
     */
    public void refresh() {

        projectListErrorLayout.setVisibility(View.GONE);
        projectListLoadingLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        RequestFactory.with(getSpiceManager()).getProjectDirectory(new ProjectDirectoryCallback());
    }

    @Override
    public void onAttach(Activity activity) {
        // On a first attach the count is 0, so this only acts when this instance has already
        // loaded data.
        if (numberOfProject != 0) {
            ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(numberOfProject + " " + getString(R.string.projects_found));
        }
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.project_list, menu);

        searchMenu = menu.findItem(R.id.menu_search_project);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);

        // this is for searching the projects through project name or description
        searchView.setOnSearchClickListener(view -> {
            // A new listener is created on each search icon click, so querySubmitted starts false
            // for every search session.
            final SearchViewListener searchViewListener = new SearchViewListener();
            MenuItemCompat.setOnActionExpandListener(searchMenu, searchViewListener);
            searchView.setOnQueryTextListener(searchViewListener);
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_NUMBER_PROJECT, numberOfProject);
        // Saved so that recreation can restore the search text.
        outState.putString(STATE_QUERY, query);
    }

    /**
     * Returns the number of matches. If no data has loaded, it returns 0 and leaves the adapter
     * unchanged. Matching is case-insensitive on name or description, so "park" matches a project
     * named "Parkside".
     */
    private int performFilter(String query) {
        query = StringUtils.emptify(query);

        boolean isMatched;
        List<ProjectDirectoryInfo> matches = new ArrayList<>();
        if (listOfProjectDirectoryInfo != null) {
            for (ProjectDirectoryInfo item : listOfProjectDirectoryInfo) {
                isMatched = StringUtils.containsIgnoreCase(item.getProjectName(), query) ||
                        StringUtils.containsIgnoreCase(item.getProjectDescription(), query);

                if (isMatched) {
                    matches.add(item);
                }
            }

            // The adapter gets a new list, and listOfProjectDirectoryInfo keeps every project for
            // the next filter.
            projectListAdapter.setListOfProjectDirectoryInfo(matches);
        }

        // A result of 0 can mean no match or no data, and showNoResult treats both the same way.
        return matches.size(); // matched quantity
    }

    @Override
    public void onClick(ProjectDirectoryInfo info) {
        FromDetailIntent intent = new FromDetailIntent(getContext(),
                "project", info.getProjectName(), "PUBLIC_API", info.getId());
        // These app controller flags are set before the detail screen starts.
        App.getAppController().setHasBounds(false);
        App.getAppController().setShouldLoad(true);
        getContext().startActivity(intent);
    }

    /**
     * A count of 0 swaps the list for the no-result view, and any other count swaps it back.
     */
    private void showNoResult(int resultCount) {
        if (resultCount == 0) {
            // no result
            recyclerView.setVisibility(View.GONE);
            searchViewNoResult.setVisibility(View.VISIBLE);
        } else {
            // results are found
            searchViewNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private final class ProjectDirectoryCallback implements RequestCallback<ProjectDirectoryInfo[]> {
        @Override
        public void onSuccess(ProjectDirectoryInfo[] result) {
            // A fixed-size list backed by the result array. It is stored as the full list for
            // later filtering.
            listOfProjectDirectoryInfo = Arrays.asList(result);
            numberOfProject = listOfProjectDirectoryInfo.size();
            projectListAdapter.setListOfProjectDirectoryInfo(listOfProjectDirectoryInfo);
            projectListLoadingLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            // An empty directory shows the error layout instead of a zero-count subtitle.
            if (listOfProjectDirectoryInfo.size() != 0) {
                ((FysActivity) getActivity()).getSupportActionBar().setSubtitle(numberOfProject + " " + getString(R.string.projects_found));
            } else {
                projectListErrorLayout.setVisibility(View.VISIBLE);
            }

            // if we have old request use it
            if (!TextUtils.isEmpty(query)) {
                // Opens the search field and puts the saved text in without submitting it.
                searchView.setIconified(false);
                searchView.setQuery(query, false);
            }
        }

        @Override
        public void onError(Throwable exception) {
            ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network counts as offline.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            // changing message if no internet connection
            if (!isConnected) {
                // Only the offline case changes the message; any other error leaves the current
                // text in place.
                errorText.setText(getString(R.string.no_internet_connection));
            }

            projectListLoadingLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            // The try-again button in this layout calls refresh.
            projectListErrorLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Progress is ignored. The loading views are switched only in onSuccess and onError.
         */
        @Override
        public void onProgress(boolean progressState) {

        }
    }

    /**
     * Ties search text changes, submit and collapse to filtering through the shared query field.
     */
    private class SearchViewListener implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {

        /**
         * Once true, text changes no longer filter. Collapsing clears the text, and that must not
         * undo the filter.
         */
        private boolean querySubmitted = false;

        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            // Returning true lets the search item expand.
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // Collapsing always brings the list back, even when the last filter found nothing.
            searchViewNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Without a submit, the last typed text stays applied. For example, typing "ab" and
            // then collapsing keeps the "ab" filter.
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
            // Recorded so collapse and saved state reuse the typed text.
            query = newText;
            int matchedQuantity = performFilter(newText);
            showNoResult(matchedQuantity);
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // The parameter hides the field of the same name, so the field is assigned through
            // ProjectListFragment.this.
            int matchedQuantity = performFilter(query);
            showNoResult(matchedQuantity);
            // Set before the collapse below, so the text clearing caused by that collapse is
            // ignored and the collapse does not filter again.
            querySubmitted = true;
            ProjectListFragment.this.query = query;

            MenuItemCompat.collapseActionView(searchMenu);

            // hide keyboard
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // When nothing has focus, a null token is passed instead of calling getWindowToken on
            // null.
            inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null : getActivity().getCurrentFocus().getWindowToken(), 0);
            return true;
        }
    }


}
