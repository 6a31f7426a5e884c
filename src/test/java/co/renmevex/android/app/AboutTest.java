/*
 * Checks the About screen opened from the drawer. Once its version view exists, it must show the
 * build's version name. Its three contact rows are then clicked in turn, and each must start one
 * intent whose action and data or extras come from the app's string resources. Started intents are
 * read back from the activity's shadow right after each click, so every click is checked before
 * the next one is made.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * About, from the drawer: the version, and call, e-mail and website start their intents.
 */
public class AboutTest extends AppTest {

    @Test
    public void aboutShowsTheVersionAndStartsCallEmailAndWebsite() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_about, 0);
        // The main looper is run until the version view exists, because the fragment's views may
        // only be attached on a later pass of the looper.
        await(() -> dashboard.findViewById(R.id.about_version) != null);
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) dashboard.findViewById(R.id.about_version)).getText().toString());
        ShadowActivity shadow = shadowOf(dashboard);

        dashboard.findViewById(R.id.about_phone_holder).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent carries the phone resource as a tel: URI, so the expected value is built
        // the same way instead of being compared as a string.
        assertEquals(Uri.parse("tel:" + dashboard.getString(R.string.about_fys_phone)), call.getData());

        // The host's part: an e-mail app is installed.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // This registers a resolvable mail app for a send intent of type message/rfc822, which the
        // e-mail click is expected to start. The registration therefore has to come before that
        // click.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
        dashboard.findViewById(R.id.about_email_holder).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient is expected in EXTRA_EMAIL as a one-element array, not in the intent's
        // data URI.
        assertArrayEquals(new String[]{dashboard.getString(R.string.about_fys_email)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        dashboard.findViewById(R.id.about_website_holder).performClick();
        Intent site = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse(dashboard.getString(R.string.about_fys_website)), site.getData());
    }
}
