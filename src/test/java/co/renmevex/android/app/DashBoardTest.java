/*
 * Checks that the main screen shows the fragment chosen by a HomeIntent's tag instead of Discover.
 * It also checks that each drawer entry, selected in order, leads to a visible fragment under its
 * tag with that entry checked. The items and tags arrays are paired by index, so they must stay
 * the same length and in the same order.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import androidx.fragment.app.Fragment;

import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.screens.about.AboutFragment;
import co.renmevex.android.app.ui.screens.agency.AgencyListFragment;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.discover.DiscoverFragment;
import co.renmevex.android.app.ui.screens.login.LoginActivity;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.neighborhood.NeighborhoodListFragment;
import co.renmevex.android.app.ui.screens.project.ProjectListFragment;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The main screen: a HomeIntent's tag picks the fragment, and each drawer entry opens its screen.
 */
public class DashBoardTest extends AppTest {

    private static boolean shows(DashBoardActivity dashboard, String tag) {
        Fragment fragment = dashboard.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is hidden, or whose view is not yet attached, is still returned by
        // findFragmentByTag, so visibility is checked as well.
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void homeIntentWithATagOpensThatFragment() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class,
                new HomeIntent(app, NeighborhoodListFragment.TAG)).setup().get();
        await(() -> shows(dashboard, NeighborhoodListFragment.TAG));
        // Null, not merely hidden: with a tag in the intent, the default Discover fragment must
        // not have been added at all.
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(DiscoverFragment.TAG));
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.navigation_view)).getMenu();
        int[] items = {R.id.nav_results, R.id.nav_map, R.id.nav_agencies, R.id.nav_projects,
                R.id.nav_neighborhoods, R.id.nav_about, R.id.nav_discover};
        String[] tags = {PropertyListFragment.TAG, MapPropertiesFragment.TAG, AgencyListFragment.TAG,
                ProjectListFragment.TAG, NeighborhoodListFragment.TAG, AboutFragment.TAG, DiscoverFragment.TAG};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            // The tag is copied into a local because the lambda needs an effectively final value,
            // and i changes each turn.
            String tag = tags[i];
            await(() -> shows(dashboard, tag));
            assertTrue(drawer.findItem(items[i]).isChecked());
        }

        // Signed out, the profile entry opens the sign-in screen.
        drawer.performIdentifierAction(R.id.nav_profile, 0);
        // Robolectric records the started sign-in activity without launching it, so only the
        // target class name is checked.
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
