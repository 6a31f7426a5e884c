package co.renmevex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import co.renmevex.android.app.network.services.FysSpiceService;
import co.renmevex.android.app.network.services.GoogleMapSpiceService;
import co.renmevex.android.app.network.services.OfflineSpiceService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ListingsServer;

/**
 * Base of the app's tests: the stand-in server runs on this machine and both API addresses point
 * at it; the host's part of Android (creating the app's spice services and handing their binders
 * to whoever binds them) is done before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        String url = "http://127.0.0.1:" + ListingsServer.start(0, Paths.get("stubs/server/listings.json"));
        System.setProperty("co.renmevex.api.url", url);
        System.setProperty("co.renmevex.google.api.url", url);
    }

    @AfterClass
    public static void stopServer() {
        ListingsServer.stop();
    }

    protected Application app;

    @Before
    public void bindServices() {
        app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> service : new Class[]{FysSpiceService.class, OfflineSpiceService.class,
                GoogleMapSpiceService.class}) {
            Intent intent = new Intent(app, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, service), Robolectric.setupService(service).onBind(intent));
        }
    }

    /**
     * Lets requests still under way answer while the app is alive, before Robolectric tears it down.
     */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * The texts of the visible text views under the view, in layout order.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Stops the activity and hands back its saved state after a trip through a Parcel, as when
     * Android restores it.
     */
    protected static Bundle savedThroughParcel(ActivityController<?> controller) {
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Bundle.CREATOR.createFromParcel(parcel);
    }

    /**
     * Runs the main looper until the condition holds; requests answer from other threads.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
