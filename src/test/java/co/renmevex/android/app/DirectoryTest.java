/*
 * Opens each directory through the dashboard's drawer and waits for its three rows from the
 * server. It then checks the toolbar's title and count, the number of properties one card opens,
 * and the search filter. open sets the controller and activity fields, and recreate replaces the
 * activity; toolbar, listingsOf and search all read these fields, so open must run first in each
 * test. listingsOf leaves the dashboard resumed again, so a search can follow on the same list.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFromDetailActivity;

/**
 * The agency, project and neighborhood directories opened from the main screen's drawer: the
 * list from the server, the local search, and a tap that lists that one's properties.
 */
public class DirectoryTest extends AppTest {

    private ActivityController<DashBoardActivity> controller;
    private DashBoardActivity activity;

    @Test
    public void agencyDirectorySearchesAndListsAnAgencysProperties() {
        RecyclerView list = open(R.id.nav_agencies, R.id.agency_list_recyclerview);
        assertEquals(List.of("Riverside Realty", "Skyline Property Group", "Green Lotus Estates"),
                names(list, R.id.agency_name_agency_list_view));
        assertEquals("Agencies", toolbar().getTitle().toString());
        assertEquals("3 agencies found", toolbar().getSubtitle().toString());

        // Under the default criteria: for rent.
        assertEquals(3, listingsOf(list, R.id.card_view_agency, "Skyline Property Group"));
        // The upper-case word is still expected to find one agency, so the filter is taken not to
        // depend on case.
        search(R.id.menu_search_agencies, list, "EXPATS", R.id.agency_name_agency_list_view, "Skyline Property Group");
    }

    @Test
    public void projectDirectorySearchesAndListsAProjectsProperties() {
        RecyclerView list = open(R.id.nav_projects, R.id.project_list_recyclerview);
        assertEquals("Projects", toolbar().getTitle().toString());
        assertEquals("3 projects found", toolbar().getSubtitle().toString());
        assertEquals(2, listingsOf(list, R.id.card_view_project, "Silom Grand Tower"));
        search(R.id.menu_search_project, list, "bts", R.id.project_name_project_list_view,
                "The Aster Thonglor", "Ari Garden Residence");
    }

    @Test
    public void neighborhoodDirectorySearchesAndListsANeighborhoodsProperties() {
        open(R.id.nav_neighborhoods, R.id.neighborhood_list_recyclerview);
        assertEquals("Neighborhood directory", toolbar().getTitle().toString());
        assertEquals("3 neighborhoods", toolbar().getSubtitle().toString());

        // Turning the device recreates the activity; the screen keeps its own title.
        activity = controller.recreate().get();
        RecyclerView restored = activity.findViewById(R.id.neighborhood_list_recyclerview);
        await(() -> restored.getChildCount() == 3);
        assertEquals("Neighborhood directory", toolbar().getTitle().toString());
        assertEquals("3 neighborhoods", toolbar().getSubtitle().toString());
        assertEquals(2, listingsOf(restored, R.id.card_view_neighborhood, "Ari"));
        // The neighborhood screen's search item is reached through the project search's menu id,
        // which is why that id is passed here.
        search(R.id.menu_search_project, restored, "park", R.id.neighborhood_name_card, "Silom");
    }

    private RecyclerView open(int navItem, int listId) {
        controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(navItem, 0);
        // Both checks are needed: the list view can appear before the server's rows are laid out,
        // and 3 rows is the size of each directory in the server's data.
        await(() -> activity.findViewById(listId) != null
                && ((RecyclerView) activity.findViewById(listId)).getChildCount() == 3);
        return activity.findViewById(listId);
    }

    private Toolbar toolbar() {
        // The toolbar is looked up on every call because recreate replaces the activity and its
        // views.
        return activity.findViewById(R.id.actionBar);
    }

    /**
     * Types a word into the menu's search view and clears it again; then submits it, which closes
     * the search and keeps the list filtered.
     */
    private void search(int menuItem, RecyclerView list, String word, int nameId, String... found) {
        MenuItem item = toolbar().getMenu().findItem(menuItem);
        // The search view is only reachable as the item's action view once the item is expanded.
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQuery(word, false);
        // Typing without submitting is expected to filter live. Names are compared in row order
        // against the expected list.
        await(() -> names(list, nameId).equals(List.of(found)));
        searchView.setQuery("", false);
        // Clearing the query must bring back all 3 rows before the submit check starts.
        await(() -> names(list, nameId).size() == 3);

        searchView.setQuery(word, true);
        // Submitting collapses the action view, and the filter must still hold after the collapse.
        await(() -> !item.isActionViewExpanded() && names(list, nameId).equals(List.of(found)));
    }

    /** Taps the named card and returns how many properties the screen it opens lists. */
    private int listingsOf(RecyclerView list, int cardId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row is matched on all its visible texts. If several rows match, each is clicked,
            // but only the next started intent is read.
            if (texts(row).contains(name)) {
                row.findViewById(cardId).performClick();
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // As on a device, the directory stops while the screen it opens shows, and comes back after.
        controller.pause().stop();
        // The started intent is launched by hand, since Robolectric only records it.
        ActivityController<PropertyListFromDetailActivity> opened =
                Robolectric.buildActivity(PropertyListFromDetailActivity.class, intent).setup();
        PropertyListFromDetailActivity listings = opened.get();
        assertEquals(name, listings.getSupportActionBar().getTitle().toString());
        RecyclerView properties = listings.findViewById(R.id.container_property_project);
        await(() -> properties.getAdapter() != null && properties.getAdapter().getItemCount() > 0);
        // The subtitle must agree with the adapter's count; for example, 3 items give "3 units
        // available".
        assertEquals(properties.getAdapter().getItemCount() + " units available",
                listings.getSupportActionBar().getSubtitle().toString());
        int count = properties.getAdapter().getItemCount();
        opened.pause().stop();
        // restart then resume brings the dashboard back to the foreground, so a following search
        // acts on a live activity.
        controller.restart().resume();
        return count;
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // A list that is not visible yields no names at all.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
            }
        }
        return names;
    }
}
