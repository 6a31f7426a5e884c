package co.renmevex.android.app.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {

    /**
     * Follows the chain of ContextWrappers down to the Activity that hosts the context. A context
     * with no Activity behind it, such as the application, throws IllegalArgumentException.
     */
    public static Activity asActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        throw new IllegalArgumentException("No activity behind context " + context);
    }
}
