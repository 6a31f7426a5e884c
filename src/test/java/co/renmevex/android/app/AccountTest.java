/*
 * Drives sign-in through the real sign-in screen against the local listings server and checks what
 * the app keeps afterwards: the account in AuthTokenManager, the agency id in the preferences file
 * that topicAgency reads, and a scheduled alarm. The static helpers openSignIn and signIn are
 * shared with other tests. signIn returns once the screen either finishes or shows its error
 * dialog, so callers use isFinishing to tell success from refusal. Later tests fire the scheduled
 * alarm by hand and sign out from the profile, each time checking that the stored agency id is
 * cleared.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.dto.Account;
import co.renmevex.android.app.ui.dialogs.LoginErrorDialogFragment;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.discover.DiscoverFragment;
import co.renmevex.android.app.ui.screens.login.LoginActivity;
import co.renmevex.android.app.ui.screens.profile.ProfileFragment;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFromDetailActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Sign in from the drawer, relogin by the alarm, the profile's agency and sign-out, against the
 * stand-in server's users.
 */
public class AccountTest extends AppTest {

    /**
     * This agent account is in the server's data and belongs to an agency. It is package-visible
     * so the analytics test can sign in with it too.
     */
    static final String AGENT = "somchai@riverside-realty.example";

    /** Opens the drawer's profile entry; signed out, that starts the sign-in screen. */
    static LoginActivity openSignIn(DashBoardActivity dashboard) {
        ((NavigationView) dashboard.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_profile, 0);
        // The drawer action only records the started intent, and Robolectric does not launch it.
        // The sign-in activity is therefore built from that intent by hand.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(dashboard).getNextStartedActivity())
                .setup().get();
    }

    static LoginActivity signIn(DashBoardActivity dashboard, String email, String password) {
        LoginActivity login = openSignIn(dashboard);
        ((TextView) login.findViewById(R.id.login_email)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Either end state is accepted: a finishing activity means the server took the
        // credentials, and a dialog tagged with LoginErrorDialogFragment's class name means it
        // refused them. Waiting for only one of them would run into await's 20-second timeout on
        // the other path.
        await(() -> login.isFinishing()
                || login.getSupportFragmentManager().findFragmentByTag(LoginErrorDialogFragment.class.getName()) != null);
        return login;
    }

    private DashBoardActivity dashboard() {
        return Robolectric.buildActivity(DashBoardActivity.class).setup().get();
    }

    private String topicAgency() {
        // The preferences file and key are read by name, so a rename on the app's side must be
        // mirrored here. Null means no agency is stored.
        return app.getSharedPreferences("firebase.topic.helper", Context.MODE_PRIVATE).getString("key.agency", null);
    }

    @Test
    public void signInStoresTheAccountSubscribesTheAgencyAndSchedulesRelogin() {
        assertTrue(signIn(dashboard(), AGENT, "secret123").isFinishing());

        AuthTokenManager tokens = new AuthTokenManager(app);
        assertTrue(tokens.isLoggedIn());
        assertEquals("usr-somchai", tokens.getUserId());
        assertEquals("ag-riverside", topicAgency());
        // Only checks that some alarm is scheduled, not its time. The relogin test fires this same
        // alarm.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void wrongPasswordIsRefusedAndAUserWhoIsNotAnAgentSignsIn() {
        // The controller is kept so the dashboard can be paused and stopped later in this test.
        // The same dashboard starts both sign-ins.
        ActivityController<DashBoardActivity> home = Robolectric.buildActivity(DashBoardActivity.class).setup();
        LoginActivity refused = signIn(home.get(), AGENT, "wrong");
        // A refused sign-in leaves the screen open and stores no account.
        assertFalse(refused.isFinishing());
        assertFalse(new AuthTokenManager(app).isLoggedIn());

        // Meta code 8 (NOT_AGENT) does not refuse the sign-in: the user simply has no agency.
        assertTrue(signIn(home.get(), "anna.keller@mail.example", "password1").isFinishing());
        assertEquals("usr-anna", new AuthTokenManager(app).getUserId());
        assertNull(topicAgency());
        // Without an agency of her own she still sees an agency's listings; the main screen stops
        // under them, as on a device.
        home.pause().stop();
        // The intent names an agency that is not this user's. The server's data holds 3 listings
        // for it, which is the count the await expects.
        PropertyListFromDetailActivity listings = Robolectric.buildActivity(PropertyListFromDetailActivity.class,
                new FromDetailIntent(app, "agency", "Skyline Property Group", "", "ag-skyline")).setup().get();
        RecyclerView properties = listings.findViewById(R.id.container_property_project);
        await(() -> properties.getAdapter() != null && properties.getAdapter().getItemCount() == 3);
    }

    @Test
    public void reloginAlarmSignsInAgainAndSignsOutOnceThePasswordNoLongerWorks() {
        signIn(dashboard(), AGENT, "secret123");
        AuthTokenManager tokens = new AuthTokenManager(app);
        String firstToken = tokens.getAuthToken();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The relogin answers from another thread, so the test waits until the stored token
        // differs from the one the first sign-in saved.
        await(() -> !firstToken.equals(tokens.getAccount().getAuthToken()));
        assertTrue(tokens.isLoggedIn());

        // The password was changed on the server since the last sign-in.
        Account account = tokens.getAccount();
        // Storing the account again with a different password makes the next alarm's relogin send
        // a password the server refuses.
        account.setPassword("changed-elsewhere");
        tokens.login(account);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The cleared agency id marks that the failed relogin has been handled. After it, the
        // account is expected to be emptied, down to a null e-mail.
        await(() -> topicAgency() == null);
        assertFalse(tokens.isLoggedIn());
        assertNull(tokens.getAccount().getEmail());
    }

    @Test
    public void profileShowsTheAgencyAndItsSignOutReturnsToDiscover() {
        DashBoardActivity dashboard = dashboard();
        signIn(dashboard, AGENT, "secret123");
        ((NavigationView) dashboard.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_profile, 0);
        // The profile view can exist before the agency's name arrives from the server, so the wait
        // also checks the text.
        await(() -> dashboard.findViewById(R.id.profile_agency_name) != null
                && "Riverside Realty".equals(((TextView) dashboard.findViewById(R.id.profile_agency_name)).getText().toString()));
        assertEquals("contact@riverside-realty.example", ((TextView) dashboard.findViewById(R.id.profile_email)).getText().toString());
        assertEquals(AGENT, ((TextView) dashboard.findViewById(R.id.profile_user_mail)).getText().toString());

        dashboard.findViewById(R.id.profile_sign_out).performClick();
        // Sign-out is expected to replace the profile with Discover. The checks after it cover the
        // stored account, the agency id and the drawer entry's title, which is back to Sign in.
        await(() -> dashboard.getSupportFragmentManager().findFragmentByTag(DiscoverFragment.TAG) != null);
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG));
        assertFalse(new AuthTokenManager(app).isLoggedIn());
        assertNull(topicAgency());
        assertEquals("Sign in", ((NavigationView) dashboard.findViewById(R.id.navigation_view)).getMenu()
                .findItem(R.id.nav_profile).getTitle().toString());
    }
}
