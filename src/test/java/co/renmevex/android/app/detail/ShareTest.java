/*
 * Registers one extra activity that accepts plain-text sends, opens the detail through
 * PropertyDetailTest.open and clicks both share menu items. The chooser's main intent carries the
 * email text, and its initial intents hold one per-app intent, the one for the registered
 * activity. The other menu item is checked only through the single log entry it leaves under the
 * ShareDialog tag.
 */
package co.renmevex.android.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Sharing a property: the chooser with the text for each app, carrying the dynamic link, and
 * Facebook's share dialog.
 */
public class ShareTest extends AppTest {

    @Test
    public void shareOffersPerAppTextsWithTheDynamicLink() throws Exception {
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.Composer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // With this filter the package manager has exactly one activity for ACTION_SEND with
        // text/plain, which the count of initial intents below relies on.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(twitter, filter);

        PropertyDetailsActivity detail = PropertyDetailTest.open(new PropertyDetailIntent(app, "p-1001")).get();
        shadowOf(detail).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("utm_medium=email"));
        Parcelable[] apps = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Exactly one, because the activity registered above is the only send target this test
        // adds.
        assertEquals(1, apps.length);
        String tweet = ((Intent) apps[0]).getStringExtra(Intent.EXTRA_TEXT);
        // Title and link make more than 140 characters, so the tweet has the fixed wording.
        assertTrue(tweet, tweet.startsWith("Check this property:  https://listings.example/?link="));
        assertTrue(tweet, tweet.contains("utm_medium=twitter"));
        // The link opens this app on Android.
        assertTrue(tweet, tweet.contains("apn=co.renmevex.android&"));

        shadowOf(detail).clickMenuItem(R.id.menu_item_share_facebook);
        // ShadowLog keeps every log call made during the test; one entry under that tag means the
        // dialog was asked to share once, with the link's medium set for it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareDialog");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("utm_medium=facebook"));
    }
}
