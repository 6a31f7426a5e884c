/*
 * Runs the listings API requests in the background as a RoboSpice service. On creation it injects
 * an analytics tracker and AuthTokenManager, and when the Retrofit adapter is set up, these feed a
 * header interceptor and a timing profiler. Each request goes through an OkHttp client with fixed
 * timeouts, gets an Accept-Language header, and after the call its duration is logged and sent to
 * analytics. The server address can be overridden with a system property, and requests run on a
 * pool of 3 to 16 threads.
 */
package co.renmevex.android.app.network.services;

import android.content.res.Resources;

import co.renmevex.android.app.App;
import co.renmevex.android.app.BuildConfig;
import co.renmevex.android.app.AuthTokenManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

import timber.log.Timber;

public class FysSpiceService extends BaseSpiceService {

    /**
     * Core and maximum sizes of the thread pool that runs requests: 3 threads are kept and up to
     * 16 are used under load.
     */
    private static final int CORE_THREAD_COUNT = 3;
    private static final int MAX_THREAD_COUNT = 16;
    @Inject
    Tracker appTracker;
    @Inject
    AuthTokenManager authTokenManager;

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate() so that authTokenManager and appTracker are set
        // before the parent's startup runs; createRestAdapterBuilder reads both fields.
        App.getApplicationComponent().inject(this);
        super.onCreate();
    }

    /**
     * Casting assumes the Android application object is App; any other application class throws
     * ClassCastException.
     */
    public final App getApp() {
        return (App) getApplication();
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Redirects are not followed, so a 3xx reaches the caller as is; connects fail after 10 s
        // and reads after 15 s.
        okHttpClient.setFollowRedirects(false);
        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);

        RestAdapter.Builder builder = super.createRestAdapterBuilder();
        builder.setClient(new OkClient(okHttpClient));
        // Retrofit logging is off, so the interceptor's headers and the request bodies are not
        // written to the log.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        // The interceptor and profiler get the injected fields, which are set only when onCreate
        // ran its injection first.
        builder.setRequestInterceptor(new FysHeaderInterceptor(authTokenManager));
        builder.setProfiler(new FysApiProfiler(appTracker));

        return builder;
    }

    /**
     * The listings API's address, from the system property "co.renmevex.api.url" when it is set.
     */
    @Override
    protected String getServerUrl() {
        return System.getProperty("co.renmevex.api.url", BuildConfig.API_URL);
    }

    @Override
    public int getCoreThreadCount() {
        return CORE_THREAD_COUNT;
    }

    @Override
    public int getMaximumThreadCount() {
        return MAX_THREAD_COUNT;
    }


    // Adds the device language to every request
    static class FysHeaderInterceptor implements RequestInterceptor {
        private final AuthTokenManager authTokenManager;

        FysHeaderInterceptor(AuthTokenManager authTokenManager) {
            this.authTokenManager = authTokenManager;
        }

        @Override
        public void intercept(RequestFacade request) {
            // Resources.getSystem() reflects the device's system locale, not any locale the app
            // sets for itself; an English device sends "en".
            request.addHeader("Accept-Language", Resources.getSystem().getConfiguration().locale.getLanguage());
        }
    }


    // Reports request timings to analytics
    static class FysApiProfiler implements Profiler<String> {
        /**
         * Log tag for Timber, the class's simple name "FysApiProfiler".
         */
        private static final String TAG = FysApiProfiler.class.getSimpleName();
        private final Tracker mTracker;

        FysApiProfiler(Tracker tracker) {
            this.mTracker = tracker;
        }

        @Override
        public String beforeCall() {
            // Nothing needs to be carried to afterCall, so beforeCallData is always null there.
            return null;
        }

        @Override
        public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode,
                              String beforeCallData)
        {
            // One timing hit per call: category is the base URL, label the HTTP method, variable
            // the relative path, and value the elapsed time in milliseconds.
            Map<String, String> event = new HitBuilders.TimingBuilder()
                    .setCategory(requestInfo.getBaseUrl())
                    .setLabel(requestInfo.getMethod())
                    .setVariable(requestInfo.getRelativePath())
                    .setValue(elapsedTime)
                    .build();
            // Writes a debug line such as "120 ms GET /search" before the hit is sent.
            Timber.tag(TAG).d(elapsedTime + " ms " + requestInfo.getMethod() + " " + requestInfo.getRelativePath());
            mTracker.send(event);
        }
    }

}
