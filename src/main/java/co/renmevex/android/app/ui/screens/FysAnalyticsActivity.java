/*
 * Activity base that adds Google Analytics screen tracking through FysActivity's callback
 * mechanism. During onCreate its registration hook injects the tracker and appends a
 * GoogleAnalyticsCallback. On each start the callback sets the screen name to the activity's
 * simple class name, sends an app-view hit and reports the start; on each stop it reports the
 * stop.
 */
package co.renmevex.android.app.ui.screens;

import android.app.Activity;

import co.renmevex.android.app.App;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import javax.inject.Inject;

public abstract class FysAnalyticsActivity extends FysActivity {

    @Inject
    Tracker appTracker;

    @Override
    protected void onRegisterActivitySpecificCallbacks(List<LifecycleCallback> callbacks) {
        // appTracker is read here, so it is injected first. FysActivity.onCreate injects only the
        // fields of FysActivity.
        App.getApplicationComponent().inject(this);
        callbacks.add(new GoogleAnalyticsCallback(appTracker));
    }

    static final class GoogleAnalyticsCallback extends LifecycleCallback {

        private final Tracker mTracker;

        GoogleAnalyticsCallback(Tracker tracker) {
            mTracker = tracker;
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
            // Uses the concrete subclass's simple name, so a subclass named MainActivity is
            // tracked as screen "MainActivity".
            mTracker.setScreenName(activity.getClass().getSimpleName());
            mTracker.send(
                    new HitBuilders.AppViewBuilder().build()
            );

            GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
        }
    }
}
