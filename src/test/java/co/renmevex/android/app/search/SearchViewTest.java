/*
 * Drives the text search screen by setting the search field's text and reading the rows the result
 * list has attached. The first test opens the screen from the home's search text and checks the
 * grouped suggestions for a short query. It then checks that an agency row starts the listings
 * screen with its type and id, and that a place row starts the home with the map's fragment tag
 * and coordinates. The second test checks the no-result view for an unmatched query and the idle
 * text for a query with punctuation.
 */
package co.renmevex.android.app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFromDetailActivity;
import co.renmevex.android.app.ui.screens.search.SearchViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Text search: suggestions from the server, grouped; a project, neighborhood or agency opens its
 * listings, a place opens the map there.
 */
public class SearchViewTest extends AppTest {

    private SearchViewActivity activity;

    @Test
    public void suggestionsOpenListingsOrTheMap() {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        home.findViewById(R.id.discover_search_text).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent the home started, so the search screen gets exactly what the home
        // sends.
        activity = Robolectric.buildActivity(SearchViewActivity.class, open).setup().get();

        // Setting the text alone starts the search; nothing is submitted.
        type("ri");
        await(() -> rows().size() == 3);
        // Each row holds a group header and one match, in the order project, neighborhood, agency.
        assertEquals(List.of("Project", "Ari Garden Residence", "Neighborhood", "Ari", "Agency", "Riverside Realty"),
                List.of(header(0), title(0), header(1), title(1), header(2), title(2)));
        row("Riverside Realty").performClick();
        Intent listings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyListFromDetailActivity.class.getName(), listings.getComponent().getClassName());
        assertEquals("agency", listings.getStringExtra(FromDetailIntent.EXTRA_TYPE));
        assertEquals("ag-riverside", listings.getStringExtra(FromDetailIntent.EXTRA_ID));

        type("park");
        await(() -> rows().size() == 1);
        row("Lumpini Park").performClick();
        // peek leaves the intent queued, so the wait sees it without removing it; the next line
        // then removes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(MapPropertiesFragment.TAG, map.getStringExtra(HomeIntent.EXTRA_FRAGMENT_TAG));
        // A tolerance of 1e-9, tighter than elsewhere: the place's coordinates must pass through
        // unchanged.
        assertEquals(13.7314, map.getDoubleExtra(HomeIntent.EXTRA_LOCATION_LAT, 0), 1e-9);
        assertEquals(100.5414, map.getDoubleExtra(HomeIntent.EXTRA_LOCATION_LNG, 0), 1e-9);
        DashBoardActivity mapHome = Robolectric.buildActivity(DashBoardActivity.class, map).setup().get();
        await(() -> mapHome.getSupportFragmentManager().findFragmentByTag(MapPropertiesFragment.TAG) != null);
    }

    @Test
    public void noMatchOrOtherCharactersShowTheIdleScreen() {
        activity = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
        type("zzz");
        // The no-result view is waited for because it shows only after the server answers.
        await(() -> activity.findViewById(R.id.no_result_image_as_text).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_result_search), text(R.id.splash_default_text));
        assertEquals(View.GONE, list().getVisibility());

        // Punctuation sends no request: the idle text comes back and no list is shown.
        type("ari!");
        // Read with no wait, so the idle text must be back as soon as the text changes.
        assertEquals(activity.getString(R.string.search_screen_text), text(R.id.splash_default_text));
        assertEquals(View.GONE, activity.findViewById(R.id.no_result_image_as_text).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.search_result);
    }

    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            // getChildCount and getChildAt cover only rows the RecyclerView has laid out, not
            // every adapter item.
            rows.add(list().getChildAt(i));
        }
        return rows;
    }

    private View row(String title) {
        for (View row : rows()) {
            if (((TextView) row.findViewById(R.id.search_title)).getText().toString().equals(title)) {
                // Returns the card view inside the matching row, which is the view the tests
                // click.
                return row.findViewById(R.id.card_view_search_data);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String header(int row) {
        return ((TextView) rows().get(row).findViewById(R.id.header_text)).getText().toString();
    }

    private String title(int row) {
        return ((TextView) rows().get(row).findViewById(R.id.search_title)).getText().toString();
    }
}
