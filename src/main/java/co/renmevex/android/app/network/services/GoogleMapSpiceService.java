/*
 * Sends requests to the Google Maps web API through the shared RoboSpice base service, with
 * shorter timeouts than FysSpiceService, full header and argument logging, and no header
 * interceptor or profiler. It keeps the library's default thread counts.
 */
package co.renmevex.android.app.network.services;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class GoogleMapSpiceService extends BaseSpiceService {

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setFollowRedirects(false);
        // Connects and reads each fail after 5 s, half of FysSpiceService's 10 s connect timeout
        // and a third of its 15 s read timeout.
        okHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(5, TimeUnit.SECONDS);

        RestAdapter.Builder builder = super.createRestAdapterBuilder();
        builder.setClient(new OkClient(okHttpClient));
        // HEADERS_AND_ARGS writes request and response headers and the call arguments to the log,
        // unlike the listings service, which logs nothing.
        builder.setLogLevel(RestAdapter.LogLevel.HEADERS_AND_ARGS);

        return builder;
    }

    /**
     * Google's API address, from the system property "co.renmevex.google.api.url" when it is set.
     */
    @Override
    protected String getServerUrl() {
        return System.getProperty("co.renmevex.google.api.url", "https://maps.googleapis.com");
    }

}
