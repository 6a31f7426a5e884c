/*
 * Base activity that wires shared services into every screen and forwards lifecycle events to a
 * list of pluggable callbacks. onCreate injects bus and authTokenManager from the application
 * component, then builds the callback list once and forwards each later lifecycle event to every
 * callback in list order. Two spice managers, one bound to FysSpiceService and one to
 * OfflineSpiceService, are started in onStart and asked to stop in onStop. The activity is
 * registered on the event bus only between onResume and onPause. Subclasses that override these
 * lifecycle methods need to call super, or the forwarding and manager handling are skipped.
 */
package co.renmevex.android.app.ui.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.network.services.FysSpiceService;
import co.renmevex.android.app.network.services.OfflineSpiceService;
import com.octo.android.robospice.SpiceManager;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class FysActivity extends AppCompatActivity {

    /**
     * Starts as an immutable empty list, so the forwarding loops iterate nothing instead of
     * failing on null until registerActivityCallbacks replaces it with the built list.
     */
    private List<LifecycleCallback> lifecycleCallback =
            Collections.emptyList();

    /**
     * Bound to FysSpiceService; started in onStart and stopped in onStop, so its requests belong
     * to the period when the activity is started.
     */
    private final FysSpiceManager spiceManager =
            new FysSpiceManager(FysSpiceService.class);

    /**
     * Follows the same start and stop cycle as spiceManager but is bound to OfflineSpiceService.
     */
    private final FysSpiceManager offlineManager =
            new FysSpiceManager(OfflineSpiceService.class);

    /**
     * Registered in onResume and unregistered in onPause, so subscriber methods on this activity
     * receive events only while it is resumed.
     */
    @Inject
    protected Bus bus;

    @Inject
    protected AuthTokenManager authTokenManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before the callbacks are built, so a subclass's registration hook and
        // every later lifecycle step see bus and authTokenManager already set.
        App.getApplicationComponent()
                .inject(this);

        // This is the only place the list is built, so the set of callbacks is fixed for the rest
        // of this activity instance.
        registerActivityCallbacks();

        for(LifecycleCallback l: lifecycleCallback) {
            l.onActivityCreated(this, savedInstanceState);
        }

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version check; it
        // makes the window draw the system bar backgrounds itself.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

    }

    /**
     * Global callbacks come first and subclass callbacks are appended after them, so global ones
     * receive each event first. Null entries are removed so the loops never call a method on null;
     * for example, a global list that is empty plus a subclass list of [analytics, null] yields
     * [analytics].
     */
    private void registerActivityCallbacks() {
        List<LifecycleCallback> global = getGlobalActivityCallbacks();
        List<LifecycleCallback> callbacks =
                new ArrayList<>();

        onRegisterActivitySpecificCallbacks(callbacks);

        global.addAll(callbacks);
        // removeAll with a singleton null set drops every null entry, not just the first.
        if(!global.isEmpty()) {
            global.removeAll(Collections.singleton(null));
        }
        lifecycleCallback = global;

    }

    /**
     * Returns a new mutable list on each call because registerActivityCallbacks adds to it and
     * removes from it; it holds no entries, so every callback comes from
     * onRegisterActivitySpecificCallbacks.
     */
    private List<LifecycleCallback> getGlobalActivityCallbacks() {
        return new ArrayList<>();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Managers start before callbacks hear onActivityStarted, so a callback can already issue
        // requests through them.
        spiceManager.start(this);
        offlineManager.start(this);

        for(LifecycleCallback l: lifecycleCallback) {
            l.onActivityStarted(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each callback sees the result after the framework's own handling in super.
        for (LifecycleCallback l: lifecycleCallback) {
            l.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes before the callbacks run, and in onPause unregistration comes after
        // them, so callbacks always run while the activity is registered.
        bus.register(this);

        for(LifecycleCallback l: lifecycleCallback) {
            l.onActivityResumed(this);
        }

    }

    @Override
    public ActionBar getSupportActionBar() {
        return super.getSupportActionBar();
    }

    /**
     * Returns the online manager typed as the RoboSpice SpiceManager, while getOfflineManager
     * returns the FysSpiceManager type.
     */
    @SuppressWarnings("unused")
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    @SuppressWarnings("unused")
    public FysSpiceManager getOfflineManager() {
        return offlineManager;
    }

    @SuppressWarnings("unused")
    public Bus getBus() {
        return bus;
    }

    @SuppressWarnings("unused")
    public AuthTokenManager getAuthTokenManager() {
        return authTokenManager;
    }

    @Override
    protected void onPause() {
        super.onPause();

        for(LifecycleCallback l: lifecycleCallback) {
            l.onActivityPaused(this);
        }

        bus.unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Callbacks write into the same outState after super has saved the view state.
        super.onSaveInstanceState(outState);
        for (LifecycleCallback l: lifecycleCallback) {
            l.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The isStarted checks mean shouldStop is only called on a manager that is running.
        if(spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        if(offlineManager.isStarted()) {
            offlineManager.shouldStop();
        }

        // Callbacks hear onActivityStopped after both managers have been asked to stop.
        for(LifecycleCallback l: lifecycleCallback) {
            l.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for(LifecycleCallback l: lifecycleCallback) {
            l.onActivityDestroyed(this);
        }
    }

    /**
     * Hook called once from registerActivityCallbacks during onCreate, after injection; subclasses
     * append callbacks to the given list, and any null they add is dropped.
     */
    protected void onRegisterActivitySpecificCallbacks(List<LifecycleCallback> callbacks) { }

    /**
     * All methods have empty bodies so a subclass overrides only the events it needs; each
     * receives the activity that forwarded it.
     */
    static abstract class LifecycleCallback {
        public void onActivityCreated(Activity activity, Bundle savedState) {}
        public void onActivityStarted(Activity activity) {}
        public void onActivityResult(Activity activity,
                                     int requestCode,
                                     int resultCode,
                                     Intent data) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivityDestroyed(Activity activity) {}
    }

    /**
     * Logs every forwarded event at verbose level; for onActivityResult it logs only the request
     * code, not the result code or data.
     */
    static final class LoggerCallback extends LifecycleCallback {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The activity's local class name is the tag.
            Timber.tag(activity.getLocalClassName()).v("onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Timber.tag(activity.getLocalClassName()).v("onActivityStarted");
        }

        @Override
        public void onActivityResult(Activity activity,
                                     int requestCode,
                                     int resultCode,
                                     Intent data) {
            Timber.tag(activity.getLocalClassName()).v("onActivityResult: requestCode:" + requestCode);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Timber.tag(activity.getLocalClassName()).v("onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Timber.tag(activity.getLocalClassName()).v("onActivityPaused");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Timber.tag(activity.getLocalClassName()).v("onActivitySaveInstanceState");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Timber.tag(activity.getLocalClassName()).v("onActivityStopped");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Timber.tag(activity.getLocalClassName()).v("onActivityDestroyed");
        }
    }
}
