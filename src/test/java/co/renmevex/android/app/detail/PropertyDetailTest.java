/*
 * Drives the property detail screen through Robolectric. open builds the activity from an intent
 * and waits for the contact button to become visible. fragment and page reach into the pager's
 * adapter for each page's fragment and view. The result-list test checks the three pages and the
 * amenities dialog, then checks that each click on the map, street view and listing links starts
 * the expected intent, and finally rebuilds the activity from its saved state. The link test
 * resolves a browsable view intent to this activity, then checks three links: one with an id in
 * the path, one with no id and one with an unknown id.
 */
package co.renmevex.android.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.dialogs.AmenitiesDialogFragment;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.intents.StreetViewIntent;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailPagerAdapter;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The property detail, opened as the result list opens it and from a property link.
 */
public class PropertyDetailTest extends AppTest {

    /** Starts the detail and waits until its pages are shown (the contact button appears with them). */
    public static ActivityController<PropertyDetailsActivity> open(Intent intent) {
        // setup() runs create, start, resume and visible, but the pages are not there yet when it
        // returns, so the contact button is the signal the caller waits on.
        ActivityController<PropertyDetailsActivity> controller = Robolectric.buildActivity(PropertyDetailsActivity.class, intent).setup();
        await(() -> controller.get().findViewById(R.id.contact_button).getVisibility() == View.VISIBLE);
        return controller;
    }

    static Fragment fragment(PropertyDetailsActivity activity, int position) {
        // The cast requires the pager's adapter to be a PropertyDetailPagerAdapter.
        // Fragment.getView is null until the page's view is created, so page() is only useful
        // after open has waited.
        return ((PropertyDetailPagerAdapter) activity.getPager().getAdapter()).getFragment(position);
    }

    static View page(PropertyDetailsActivity activity, int position) {
        return fragment(activity, position).getView();
    }

    @Test
    public void detailFromTheResultListShowsPropertyProjectAndNeighborhood() {
        // Opened with the arguments the result list passes, among them the property id, its short
        // list title and the project id that the project page is later expected to use.
        ActivityController<PropertyDetailsActivity> controller = open(new PropertyDetailIntent(app, "p-1001",
                "2-bed condo", null, "prj-aster", false));
        PropertyDetailsActivity activity = controller.get();
        // Index 0 is the property page, 1 the project and 2 the neighborhood, as the clicks below
        // use them.
        assertEquals(3, activity.getPager().getAdapter().getCount());
        View property = page(activity, 0);
        // The longer title comes from the loaded detail, not from the short title passed in the
        // intent.
        assertEquals("2-bed condo with city view at The Aster",
                ((TextView) property.findViewById(R.id.property_detail_title_textview)).getText().toString());

        property.findViewById(R.id.property_detail_amenities_card).performClick();
        // The dialog is added under its class name as tag and is not there right after the click,
        // so the test waits for the tag before reading it.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(AmenitiesDialogFragment.class.getName()) != null);
        AmenitiesDialogFragment dialog = (AmenitiesDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AmenitiesDialogFragment.class.getName());
        // getDialog() is only set once the dialog fragment is showing; its list is expected to
        // hold four amenities.
        assertEquals(4, ((RecyclerView) dialog.getDialog().findViewById(R.id.amenities_recyclerview)).getAdapter().getItemCount());
        dialog.dismiss();

        property.findViewById(R.id.property_detail_map_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so each later click is checked
        // against its own intent and not this one.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapPropertiesFragment.TAG, map.getStringExtra(HomeIntent.EXTRA_FRAGMENT_TAG));
        // The default 0 makes a missing extra fail the comparison; 1e-6 allows only rounding
        // differences.
        assertEquals(13.7292, map.getDoubleExtra(HomeIntent.EXTRA_LOCATION_LAT, 0), 1e-6);
        // Building a home activity from the same intent checks that the home screen reads the
        // fragment tag and shows the map.
        FragmentActivity home = Robolectric.buildActivity(DashBoardActivity.class, map).setup().get();
        await(() -> home.getSupportFragmentManager().findFragmentByTag(MapPropertiesFragment.TAG) != null);

        property.findViewById(R.id.street_view).performClick();
        Intent streetView = shadowOf(activity).getNextStartedActivity();
        // Same property, so the longitude 100.5838 pairs with the latitude 13.7292 sent to the
        // map.
        assertEquals(100.5838, streetView.getDoubleExtra(StreetViewIntent.EXTRA_LNG, 0), 1e-6);

        property.findViewById(R.id.agency_card_view_all_button).performClick();
        assertFromDetail(activity, "agency", "ag-riverside");
        page(activity, 1).findViewById(R.id.project_view_properties).performClick();
        assertFromDetail(activity, "project", "prj-aster");
        page(activity, 2).findViewById(R.id.neighborhood_view_properties).performClick();
        assertFromDetail(activity, "neighborhood", "nb-sukhumvit");

        // The saved state goes through a Parcel, as when Android restores the activity.
        Bundle restored = savedThroughParcel(controller);
        // The intent is the one the first activity was started with; only the restored bundle
        // carries the saved state.
        ActivityController<PropertyDetailsActivity> again = Robolectric.buildActivity(PropertyDetailsActivity.class,
                activity.getIntent()).setup(restored);
        // Read straight after setup and before any wait, so the id must already be back when setup
        // returns.
        assertEquals("p-1001", again.get().getPropertyDetail().getId());
        await(() -> again.get().findViewById(R.id.contact_button).getVisibility() == View.VISIBLE);
    }

    private static void assertFromDetail(PropertyDetailsActivity activity, String type, String id) {
        // Removes the next started intent, so calls must come in the same order as the clicks that
        // started them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type, intent.getStringExtra(FromDetailIntent.EXTRA_TYPE));
        assertEquals(id, intent.getStringExtra(FromDetailIntent.EXTRA_ID));
    }

    @Test
    public void propertyLinkOpensTheDetailAndALinkWithoutIdShowsTheError() {
        // The id is the last path segment; the query part must not end up in it, since the test
        // expects the bare id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.listings.example/property/p-1002?utm=x"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Non-null means the manifest's browsable filter matches this scheme, host and path.
        assertNotNull(app.getPackageManager().resolveActivity(link, 0));
        PropertyDetailsActivity activity = open(link).get();
        assertEquals("p-1002", activity.getPropertyDetail().getId());

        Intent noId = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.listings.example/property/"));
        // No id in the path: the error layout is expected right after setup, with no wait and no
        // request.
        PropertyDetailsActivity failed = Robolectric.buildActivity(PropertyDetailsActivity.class, noId).setup().get();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.property_details_error_layout).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.property_details_loading_layout).getVisibility());

        // An unknown property: the server answers 404 and, after the retries, the error shows.
        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.listings.example/property/p-9999"));
        PropertyDetailsActivity missing = Robolectric.buildActivity(PropertyDetailsActivity.class, unknown).setup().get();
        await(() -> missing.findViewById(R.id.property_details_error_layout).getVisibility() == View.VISIBLE);
    }
}
