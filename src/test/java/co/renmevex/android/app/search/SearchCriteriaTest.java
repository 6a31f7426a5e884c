/*
 * Reaches the search criteria screen as a user does. Discover searches Bangkok rentals, the result
 * list's filter menu starts the criteria activity, and the home controller is paused and stopped
 * while criteria are set. searchAndReturn clicks search, waits for the criteria activity to finish
 * with RESULT_OK, and restarts the home so the list searches again. The home field holds that
 * controller between helpers. openCriteria waits for the loading layout to go before any control
 * is used.
 */
package co.renmevex.android.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.search.SearchCriteriaActivity;
import co.renmevex.android.app.ui.widgets.FysCheckButton;

import com.appyvet.rangebar.RangeBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search criteria: rent or sale, price range, types, rooms, area and sort are saved, read back
 * the next time the screen opens, and applied to the next search of the result list.
 */
public class SearchCriteriaTest extends AppTest {

    private ActivityController<DashBoardActivity> home;

    @Test
    public void savedCriteriaNarrowTheNextSearchAndAreReadBack() {
        SearchCriteriaActivity criteria = openFromBangkokRentals();
        criteria.findViewById(R.id.sale_button).performClick();
        ((RangeBar) criteria.findViewById(R.id.sale_price_range_bar)).setRangePinsByIndices(0, 9);
        criteria.findViewById(R.id.condo_button).performClick();
        // Each plus click adds one: two clicks give a minimum of 2, read back as 2+.
        criteria.findViewById(R.id.minimum_bedrooms).findViewById(R.id.rooms_plus_button).performClick();
        criteria.findViewById(R.id.minimum_bedrooms).findViewById(R.id.rooms_plus_button).performClick();
        ((RangeBar) criteria.findViewById(R.id.living_area_range_bar)).setRangePinsByIndices(0, 2);
        // Two pages along, the first sort page is let go.
        sortingLabel(criteria, "Lowest price").performClick();
        sortingLabel(criteria, "Highest price").performClick();
        sortingLabel(criteria, "Lowest price").performClick();
        searchAndReturn(criteria);

        // Condos for sale up to 25,000,000 with 2+ bedrooms and 50+ sqm, cheapest first.
        awaitText(home.get(), R.id.count_textview, "2 properties for sale");
        // The first row's project name shows that the cheapest match comes first.
        assertEquals("2-bed condo for sale at Ari Garden", text(home.get(), R.id.property_list_recyclerview, R.id.property_list_project_name));

        // A plain intent without the filter menu's extras, so the values read back must come from
        // what was saved.
        SearchCriteriaActivity again = openCriteria(new Intent(app, SearchCriteriaActivity.class));
        assertTrue(checked(again, R.id.sale_button) && checked(again, R.id.condo_button) && !checked(again, R.id.house_button));
        assertEquals("25,000,000 THB", text(again, R.id.max_price));
        assertEquals("2+", text(again, R.id.minimum_bedrooms, R.id.rooms_text));
        assertEquals("50 sqm+", text(again, R.id.max_area));
        // The sorting pager reopens on page 1, the page of the last sort choice.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.sorting_pager)).getCurrentItem());
    }

    @Test
    public void commercialDropsBedroomsAndTypedPricesAreKept() {
        SearchCriteriaActivity criteria = openFromBangkokRentals();
        criteria.findViewById(R.id.minimum_bedrooms).findViewById(R.id.rooms_plus_button).performClick();
        // Bedrooms are raised before commercial is chosen; the one match below has no bedrooms, so
        // choosing commercial drops that minimum.
        criteria.findViewById(R.id.commercial_button).performClick();
        // A typed minimum above the maximum raises the maximum; 96,000 lies between table values.
        criteria.findViewById(R.id.custom_price_range).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.min_price)).setText("96000");
        ((EditText) dialog.findViewById(R.id.max_price)).setText("20000");
        // Minimum 96,000 over maximum 20,000: the maximum label is expected to read 96,000 THB
        // rather than 20,000.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The label is read only after the dialog has closed.
        await(() -> !dialog.isShowing());
        assertEquals("96,000 THB", text(criteria, R.id.max_price));
        searchAndReturn(criteria);

        // The office floor in Silom rents for exactly 96,000 and has no bedrooms.
        awaitText(home.get(), R.id.count_textview, "1 property for rent");
    }

    /** Discover searches Bangkok's rentals; the result list's filter menu opens the criteria. */
    private SearchCriteriaActivity openFromBangkokRentals() {
        home = Robolectric.buildActivity(DashBoardActivity.class).setup();
        home.get().findViewById(R.id.discover_search_button).performClick();
        awaitText(home.get(), R.id.count_textview, "5 properties for rent");
        shadowOf(home.get()).clickMenuItem(R.id.menu_item_filter);
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        // The home is paused and stopped, as it is behind the criteria activity; searchAndReturn
        // restarts and resumes it.
        home.pause().stop();
        return openCriteria(open);
    }

    private void searchAndReturn(SearchCriteriaActivity criteria) {
        criteria.findViewById(R.id.search_button).performClick();
        // isFinishing turns true once finish() is called; only then is the result code read from
        // the shadow.
        await(criteria::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(criteria).getResultCode());
        // Restarting and resuming the same home controller lets the list search again, which the
        // count checks then wait for.
        home.restart().resume();
    }

    private SearchCriteriaActivity openCriteria(Intent intent) {
        SearchCriteriaActivity criteria = Robolectric.buildActivity(SearchCriteriaActivity.class, intent).setup().get();
        // The controls are used only after the loading layout becomes GONE.
        await(() -> criteria.findViewById(R.id.main_filter_loading_layout).getVisibility() == View.GONE);
        return criteria;
    }

    private static View sortingLabel(Activity activity, String label) {
        ViewGroup pager = activity.findViewById(R.id.sorting_pager);
        // Only the pager's attached children are searched, so a label on a page not yet created is
        // not found and the helper throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.sorting_text);
            if (text.getText().toString().equals(label)) {
                return text;
            }
        }
        throw new AssertionError("no sorting label " + label);
    }

    private static void awaitText(Activity activity, int id, String text) {
        // The view is checked for null first, since it may not be in the layout until the list is
        // shown.
        await(() -> activity.findViewById(id) != null
                && ((TextView) activity.findViewById(id)).getText().toString().equals(text));
    }

    private static boolean checked(Activity activity, int id) {
        return ((FysCheckButton) activity.findViewById(id)).isChecked();
    }

    /**
     * The first id is found in the activity and each next id inside the view found before it, so
     * nested views can be reached; with one id the first view is read directly.
     */
    private static String text(Activity activity, int... ids) {
        View view = activity.findViewById(ids[0]);
        for (int i = 1; i < ids.length; i++) {
            view = view.findViewById(ids[i]);
        }
        return ((TextView) view).getText().toString();
    }
}
