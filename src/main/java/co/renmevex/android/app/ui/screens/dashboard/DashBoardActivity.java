/*
 * Hosts every top-level screen in one content frame under a shared toolbar and swaps them by
 * fragment tag. A tag from the launching intent, a start-drawer item or a bus event goes through
 * showFragment, which builds a new fragment for it. It then calls show, which resets the toolbar,
 * locks or unlocks the filter drawer and ticks the matching menu item. tagOf and itemIdOf map
 * between menu ids and tags in both directions. authTokenManager, from the base class, decides
 * whether the profile item signs in or shows the profile. Back presses and volume keys go to a
 * visible property list first.
 */
package co.renmevex.android.app.ui.screens.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.events.LogoutEvent;
import co.renmevex.android.app.ui.events.NavigationDrawerSelectionEvent;
import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.screens.about.AboutFragment;
import co.renmevex.android.app.ui.screens.agency.AgencyListFragment;
import co.renmevex.android.app.ui.screens.discover.DiscoverFragment;
import co.renmevex.android.app.ui.screens.login.LoginActivity;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;
import co.renmevex.android.app.ui.screens.neighborhood.NeighborhoodListFragment;
import co.renmevex.android.app.ui.screens.profile.ProfileFragment;
import co.renmevex.android.app.ui.screens.project.ProjectListFragment;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

/**
 * The main screen. A navigation drawer switches the fragment shown under the shared toolbar, and
 * an end drawer holds the filter panel for the result list and the map.
 */
public class DashBoardActivity extends FysAnalyticsActivity {

    /**
     * Follows the toolbar when the result list hides it on scroll.
     */
    public View toolbarBackInterceptor;

    /**
     * Start-side drawer holding the navigation menu; drawerLayout below is a separate layout whose
     * end drawer is the filter panel.
     */
    private DrawerLayout navigationDrawer;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private FloatingActionButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        toolbarBackInterceptor = findViewById(R.id.toolbar_back_interceptor);
        navigationDrawer = findViewById(R.id.navigation_drawer_layout);
        drawerLayout = findViewById(R.id.filter_drawer_layout);
        closeButton = findViewById(R.id.close_filter_button);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        // The toggle links the toolbar's drawer icon to the start drawer; syncState after adding
        // the listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, navigationDrawer, toolbar,
                R.string.nav_open, R.string.nav_close);
        navigationDrawer.addDrawerListener(toggle);
        toggle.syncState();

        // On recreation the fragment manager restores the fragment in content_frame itself, so
        // showing one again would replace it.
        if (savedInstanceState == null) {
            showFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one the activity
        // was first started with.
        setIntent(intent);
        showFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the profile item on every resume, because signing in happens in LoginActivity
        // and returning from it resumes this screen.
        updateProfileItem();
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public FloatingActionButton getCloseButton() {
        return closeButton;
    }

    private void showFromIntent(Intent intent) {
        String tag = intent.getStringExtra(HomeIntent.EXTRA_FRAGMENT_TAG);
        // A map with a place needs the latitude extra; the longitude falls back to 0 if absent.
        // Any other map request opens the plain map, and a missing tag opens Discover.
        if (MapPropertiesFragment.TAG.equals(tag) && intent.hasExtra(HomeIntent.EXTRA_LOCATION_LAT)) {
            show(MapPropertiesFragment.TAG, MapPropertiesFragment.newInstance(
                    intent.getStringExtra(HomeIntent.EXTRA_TITLE_MAP),
                    intent.getDoubleExtra(HomeIntent.EXTRA_LOCATION_LAT, 0),
                    intent.getDoubleExtra(HomeIntent.EXTRA_LOCATION_LNG, 0)));
        } else {
            showFragment(tag == null ? DiscoverFragment.TAG : tag);
        }
    }

    /**
     * Shows the screen with the given tag, the sign-in screen for the profile when signed out.
     */
    private void showFragment(String tag) {
        // When signed out, the current screen stays in place and no menu item is ticked; the login
        // screen opens on top instead.
        if (ProfileFragment.TAG.equals(tag) && !authTokenManager.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Fragment fragment;
        if (PropertyListFragment.TAG.equals(tag)) {
            fragment = PropertyListFragment.newInstance();
        } else if (MapPropertiesFragment.TAG.equals(tag)) {
            fragment = MapPropertiesFragment.newInstance();
        } else if (AgencyListFragment.TAG.equals(tag)) {
            fragment = AgencyListFragment.newInstance();
        } else if (ProjectListFragment.TAG.equals(tag)) {
            fragment = ProjectListFragment.newInstance();
        } else if (NeighborhoodListFragment.TAG.equals(tag)) {
            fragment = NeighborhoodListFragment.newInstance();
        } else if (ProfileFragment.TAG.equals(tag)) {
            fragment = ProfileFragment.newInstance();
        } else if (AboutFragment.TAG.equals(tag)) {
            fragment = AboutFragment.newInstance();
        } else {
            // The tag is rewritten so an unknown tag registers the fragment under
            // DiscoverFragment.TAG, which is the tag onRequestPermissionsResult looks up.
            tag = DiscoverFragment.TAG;
            fragment = DiscoverFragment.newInstance();
        }
        show(tag, fragment);
        // Set after show, because show resets the title to the app name.
        if (NeighborhoodListFragment.TAG.equals(tag)) {
            getSupportActionBar().setTitle(R.string.title_neighborhood_directory);
        }
    }

    private void show(String tag, Fragment fragment) {
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setSubtitle("");
        // Scrolling the result list may have moved the toolbar and its interceptor; putting both
        // back at 0 makes the new screen start with the toolbar visible.
        toolbarBackInterceptor.setTranslationY(0);
        findViewById(R.id.actionBar).setTranslationY(0);
        // The filter drawer is closed first and then locked closed on every screen except the
        // result list and the map.
        drawerLayout.closeDrawer(GravityCompat.END);
        drawerLayout.setDrawerLockMode(PropertyListFragment.TAG.equals(tag) || MapPropertiesFragment.TAG.equals(tag)
                ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // commitAllowingStateLoss lets a switch triggered after the state is saved, such as from a
        // bus event or a new intent, go through instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .commitAllowingStateLoss();
        // itemIdOf maps unknown tags to nav_discover; findItem returns null if the menu has no
        // such id, so nothing is ticked.
        MenuItem item = navigationView.getMenu().findItem(itemIdOf(tag));
        if (item != null) {
            item.setChecked(true);
        }
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        navigationDrawer.closeDrawer(GravityCompat.START);
        showFragment(tagOf(item.getItemId()));
        return true;
    }

    /**
     * Any id not listed here, nav_discover included, maps to Discover.
     */
    private static String tagOf(int itemId) {
        if (itemId == R.id.nav_results) {
            return PropertyListFragment.TAG;
        } else if (itemId == R.id.nav_map) {
            return MapPropertiesFragment.TAG;
        } else if (itemId == R.id.nav_agencies) {
            return AgencyListFragment.TAG;
        } else if (itemId == R.id.nav_projects) {
            return ProjectListFragment.TAG;
        } else if (itemId == R.id.nav_neighborhoods) {
            return NeighborhoodListFragment.TAG;
        } else if (itemId == R.id.nav_profile) {
            return ProfileFragment.TAG;
        } else if (itemId == R.id.nav_about) {
            return AboutFragment.TAG;
        }
        return DiscoverFragment.TAG;
    }

    private static int itemIdOf(String tag) {
        // Reverse lookup: scans the seven ids through tagOf, so NeighborhoodListFragment.TAG stops
        // at nav_neighborhoods, and a Discover or unknown tag matches none and falls through to
        // nav_discover.
        for (int itemId : new int[]{R.id.nav_results, R.id.nav_map, R.id.nav_agencies, R.id.nav_projects,
                R.id.nav_neighborhoods, R.id.nav_profile, R.id.nav_about}) {
            if (tagOf(itemId).equals(tag)) {
                return itemId;
            }
        }
        return R.id.nav_discover;
    }

    private void updateProfileItem() {
        navigationView.getMenu().findItem(R.id.nav_profile)
                .setTitle(authTokenManager.isLoggedIn() ? R.string.nav_profile : R.string.nav_sign_in);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // LocationHelper asks through this activity on behalf of the Discover screen.
        Fragment discover = getSupportFragmentManager().findFragmentByTag(DiscoverFragment.TAG);
        if (discover != null) {
            discover.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void onNavigationDrawerSelection(NavigationDrawerSelectionEvent event) {
        showFragment(event.getTag());
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // Logs out before refreshing, so the profile item already reads sign-in when Discover is
        // shown.
        authTokenManager.logout();
        updateProfileItem();
        showFragment(DiscoverFragment.TAG);
    }

    private PropertyListFragment visiblePropertyList() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PropertyListFragment.TAG);
        // A result list that exists but is not visible returns null, so it gets no back or key
        // events.
        return fragment != null && fragment.isVisible() ? (PropertyListFragment) fragment : null;
    }

    @Override
    public void onBackPressed() {
        // Only the start drawer is checked here; an open filter drawer is left to the list or the
        // default handling.
        if (navigationDrawer.isDrawerOpen(GravityCompat.START)) {
            navigationDrawer.closeDrawer(GravityCompat.START);
            return;
        }
        PropertyListFragment list = visiblePropertyList();
        // The list returns true when it used the press itself; otherwise the default handling
        // runs.
        if (list == null || !list.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PropertyListFragment list = visiblePropertyList();
        int keyCode = event.getKeyCode();
        // Only volume keys go to the list, and only when it reports them handled is the default
        // dispatch skipped.
        if (list != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && list.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
