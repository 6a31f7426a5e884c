package co.renmevex.android.app.ui.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Wrapper class for the {@link com.squareup.otto.Bus} class that always posts on the main thread.
 */
public class PostFromAnyThreadBus extends Bus {


    /**
     * Bound to the main looper, so posts made off the main thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PostFromAnyThreadBus() {
        super("fys_bus");
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // Here delivery is queued, so post returns before any subscriber runs.
            handler.post(() -> super.post(event));
        }
    }

}
