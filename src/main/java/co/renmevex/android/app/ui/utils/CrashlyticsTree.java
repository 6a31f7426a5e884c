package co.renmevex.android.app.ui.utils;

import android.util.Log;

import co.renmevex.android.app.BuildConfig;

import timber.log.Timber;

/**
 * Keeps what a crash reporter would take: warnings and errors, with their throwables. No crash
 * report service is in this build, so they go to android.util.Log; lower priorities are dropped.
 */
public class CrashlyticsTree extends Timber.Tree {

    /**
     * Used when the call site set no tag with Timber.tag.
     */
    private static final String DEFAULT_TAG = BuildConfig.APPLICATION_ID;

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // Returning false here also spares Timber the message formatting.
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Timber has already appended the throwable's stack trace to the message.
        Log.println(priority, tag != null ? tag : DEFAULT_TAG, message);
    }
}
