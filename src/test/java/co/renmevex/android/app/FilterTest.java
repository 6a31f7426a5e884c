/*
 * Drives the dashboard's facet drawer through Robolectric and checks the match counts it shows
 * after each click. Each test first calls openResultsDrawer, which builds DashBoardActivity, keeps
 * it in a field and waits for the unfiltered search to settle. facet finds an item in the view
 * tree by its label, and facetChecked reads that item's checkbox. The first test stops
 * ListingsServer partway through to reach the cached-result path. It restarts the server in a
 * finally block on the port taken from the co.renmevex.api.url property, so the server is running
 * again for the tests after it.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;
import java.nio.file.Paths;

import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.widgets.FilterItemView;
import co.renmevex.android.app.ui.widgets.FilterView;
import stubs.server.ListingsServer;

/**
 * The facet drawer beside the result list: ticking facets searches again with them, and a failed
 * search falls back to the last cached result.
 */
public class FilterTest extends AppTest {

    /**
     * Set only by openResultsDrawer, so each test calls that first before reading the activity.
     */
    private DashBoardActivity activity;

    /**
     * Opens the results screen through the navigation menu's performIdentifierAction instead of a
     * click. It returns only after the drawer reads 6 matches, so every test starts from a
     * finished baseline search.
     */
    private View openResultsDrawer() {
        activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_results, 0);
        View drawer = activity.findViewById(R.id.filter_drawer_container);
        // Default criteria: for rent up to 200,000 a month.
        await(() -> count(drawer).equals("6 matches"));
        return drawer;
    }

    /**
     * Looks the label up again on each call, so lambdas passed to await see the current text.
     */
    private static String count(View drawer) {
        return ((TextView) drawer.findViewById(R.id.filter_list_count_textview)).getText().toString();
    }

    @Test
    public void tickedFacetsNarrowTheSearchAndAFailureShowsTheCachedResult() throws Exception {
        View drawer = openResultsDrawer();
        // Two counts are watched: the drawer's own label and the list header in the activity. A
        // search has to update both.
        TextView count = drawer.findViewById(R.id.filter_list_count_textview);
        TextView listCount = activity.findViewById(R.id.count_textview);

        // Traced counts: 6 with no facet, 2 with one facet, 1 once the second facet is added. This
        // shows that ticked facets combine and narrow the search further.
        facet(drawer, "Ari").performClick();
        await(() -> count.getText().toString().equals("2 matches"));
        assertEquals("2 properties for rent", listCount.getText().toString());
        facet(drawer, "Swimming pool").performClick();
        await(() -> count.getText().toString().equals("1 match"));
        assertTrue(facetChecked(drawer, "Ari") && facetChecked(drawer, "Swimming pool"));

        // With the server down, the next facet click starts a search that cannot be answered.
        ListingsServer.stop();
        try {
            facet(drawer, "Ari").performClick();
            // After the retries the last shown result comes back from the offline cache.
            await(() -> listCount.getText().toString().equals("1 saved property (offline)"));
            // The drawer count stays at the cached 1 match instead of showing a new result.
            assertEquals("1 match", count.getText().toString());
        } finally {
            ListingsServer.start(URI.create(System.getProperty("co.renmevex.api.url")).getPort(),
                    Paths.get("stubs/server/listings.json"));
        }
    }

    @Test
    public void clearingAGroupOrAllFacetsSearchesWithoutThem() {
        View drawer = openResultsDrawer();
        facet(drawer, "Ari").performClick();
        await(() -> count(drawer).equals("2 matches"));
        // The clear-all link is visible only while a facet is ticked: visible after one tick, and
        // gone again once clearing brings the count back to 6.
        View clearAll = drawer.findViewById(R.id.filter_list_clear_textview);
        assertEquals(View.VISIBLE, clearAll.getVisibility());
        clearAll.performClick();
        await(() -> count(drawer).equals("6 matches"));
        assertEquals(View.GONE, clearAll.getVisibility());

        // This facet on its own gives 2 matches, so a return to 6 proves the group's clear link
        // removed it.
        facet(drawer, "Fitness center").performClick();
        await(() -> count(drawer).equals("2 matches"));
        // The group's own clear link.
        View amenities = facet(drawer, "Fitness center");
        // Walks up the parents from the item until the enclosing FilterView. That group's own
        // clear link resets only its facets.
        while (!(amenities instanceof FilterView)) {
            amenities = (View) amenities.getParent();
        }
        amenities.findViewById(R.id.view_filter_clear_textview).performClick();
        await(() -> count(drawer).equals("6 matches"));
        assertFalse(facetChecked(drawer, "Fitness center"));
    }

    /**
     * Depth-first search from root. It returns the first FilterItemView whose name label equals
     * name exactly, or null when no item matches.
     */
    private static FilterItemView facet(View root, String name) {
        if (root instanceof FilterItemView
                && name.equals(((TextView) root.findViewById(R.id.view_filter_item_name_textview)).getText().toString())) {
            return (FilterItemView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                FilterItemView found = facet(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the checkbox inside the item that facet finds, so the label must exist in the tree.
     */
    private static boolean facetChecked(View root, String name) {
        return ((CheckBox) facet(root, name).findViewById(R.id.view_filter_item_checkbox)).isChecked();
    }
}
