/*
 * Dagger module that hands out one shared instance each of the Application, an event bus, the auth
 * token manager and an analytics tracker, all built around the App passed to its constructor.
 * @Singleton makes the component call each provider at most once and reuse the result.
 */
package co.renmevex.android.app;

import android.app.Application;

import co.renmevex.android.app.ui.events.PostFromAnyThreadBus;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public Application provideApplication() {
        return app;
    }

    @Provides
    @Singleton
    public Bus provideEventBus() {
        return new PostFromAnyThreadBus();
    }

    @Provides
    @Singleton
    public AuthTokenManager provideTokenManager() {
        return new AuthTokenManager(app);
    }

    @Provides
    @Singleton
    public Tracker provideAppTracker() {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(app);
        // The tracker settings come from an XML resource; automatic activity screen tracking is
        // switched off here, while exception reporting and advertising ID collection are switched
        // on.
        Tracker googleTracker = googleAnalytics.newTracker(R.xml.ga_app_tracker);
        googleTracker.enableAutoActivityTracking(false);
        googleTracker.enableExceptionReporting(true);
        googleTracker.enableAdvertisingIdCollection(true);

        return googleTracker;
    }
}
