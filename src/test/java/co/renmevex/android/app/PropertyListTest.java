/*
 * Checks the result list fragment that DashBoardActivity shows after its results drawer entry is
 * triggered. The tests cover the contents of a card, the loading, error, retry and no-match
 * states, and where each menu item leads. openResults builds the activity, keeps it in a field for
 * count() and the tests, and waits until the fragment is attached under PropertyListFragment.TAG.
 * The state test stops ListingsServer before opening the screen and restarts it in a finally block
 * before pressing try again. That way the retry can succeed and the server stays up for later
 * tests.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;
import java.nio.file.Paths;
import java.util.List;

import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.ui.events.SearchPropertyAddressEvent;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFragment;
import co.renmevex.android.app.ui.screens.search.SearchCriteriaActivity;
import co.renmevex.android.app.ui.screens.search.SearchViewActivity;
import stubs.server.ListingsServer;

/**
 * The result list opened from the main screen's drawer: its cards, its states and its menu.
 */
public class PropertyListTest extends AppTest {

    private DashBoardActivity activity;

    /**
     * Waits for the tag because the fragment may not be attached yet when the menu action returns.
     */
    private PropertyListFragment openResults() {
        activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_results, 0);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(PropertyListFragment.TAG) != null);
        return (PropertyListFragment) activity.getSupportFragmentManager().findFragmentByTag(PropertyListFragment.TAG);
    }

    /**
     * The header label shared by all states. It reads as a count, a loading text, or empty when
     * nothing matches.
     */
    private TextView count() {
        return activity.findViewById(R.id.count_textview);
    }

    @Test
    public void cardsShowPhotosPricesAndRoomsAndATapOpensTheDetail() {
        openResults();
        // Waits for the full default result before reading cards, so the second card is bound.
        await(() -> count().getText().toString().equals("6 properties for rent"));
        RecyclerView list = activity.findViewById(R.id.property_list_recyclerview);
        // Position 1 is the second card, which is listing p-1001 as the intent check below shows.
        // findViewHolderForAdapterPosition returns only cards that are laid out.
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        List<String> texts = texts(card);
        assertEquals("2-bed condo with city view at The Aster", texts.get(0));
        // containsAll ignores the order of the labels and any extra ones. The message prints every
        // text found, to help when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("45,000", "THB", "68 sqm", "2 beds", "2 baths")));
        ViewPager photos = card.findViewById(R.id.property_list_picture_imageview);
        // The detail's three photos come after the map page.
        await(() -> photos.getAdapter().getCount() == 4);

        card.findViewById(R.id.property_list_cardview).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p-1001", started.getStringExtra(PropertyDetailIntent.EXTRA_PROPERTY_ID));
    }

    @Test
    public void loadingErrorAndNoMatchStates() throws Exception {
        // The port is read before stopping, so the restart uses the same port the app is
        // configured with.
        int port = URI.create(System.getProperty("co.renmevex.api.url")).getPort();
        ListingsServer.stop();
        try {
            openResults();
            // Checked straight after opening, while the first request is still failing.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.property_list_loading_layout).getVisibility());
            assertEquals("Loading properties…", count().getText().toString());
            // Nothing cached yet: after the retries the error layout offers to try again.
            View error = activity.findViewById(R.id.property_list_error_layout);
            await(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            ListingsServer.start(port, Paths.get("stubs/server/listings.json"));
        }
        // Pressed after the restart, outside the try, so the new request finds the server up.
        activity.findViewById(R.id.error_try_again_button).performClick();
        await(() -> count().getText().toString().equals("6 properties for rent"));

        // Criteria nothing matches: at least 9 rooms.
        PropertyListFragment fragment = (PropertyListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PropertyListFragment.TAG);
        // Posts the criteria straight to the fragment's bus without going through the criteria
        // screen.
        fragment.getBus().post(new SearchPropertyAddressEvent(
                new SearchCriteriaQuery(0, 200_000, 9, 2, List.of(), 0, 0.0, 0)));
        View noMatch = activity.findViewById(R.id.property_list_no_matching_layout);
        await(() -> noMatch.getVisibility() == View.VISIBLE);
        // In the no-match state the header is empty instead of reading 0.
        assertEquals("", count().getText().toString());
    }

    @Test
    public void menuOpensCriteriaSearchAndMap() {
        openResults();
        // Filter and search start other activities. The map item swaps the fragment inside this
        // activity, so the test waits for that fragment's tag instead of a started intent.
        shadowOf(activity).clickMenuItem(R.id.menu_item_filter);
        assertEquals(SearchCriteriaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_search_location);
        assertEquals(SearchViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_item_map);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(MapPropertiesFragment.TAG) != null);
    }
}
