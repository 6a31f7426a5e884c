/*
 * Starts the app the way a launcher would. It checks the application object and its static
 * component and controller, then resolves the launcher activity from the package manager's launch
 * intent and builds it with that intent. It then checks that the Discover fragment is attached and
 * that the drawer's menu titles appear in order. Finally it prints every text under the window's
 * decor view and draws that view into a bitmap written as a PNG, using native graphics mode.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;

import co.renmevex.android.app.ui.screens.discover.DiscoverFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the application from the manifest, then the launcher activity. Run alone
 * (README), it prints the first screen's texts and writes its screenshot to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startOpensDiscoverWithTheDrawer() throws Exception {
        assertTrue(app instanceof App);
        assertNotNull(App.getApplicationComponent());
        assertNotNull(App.getAppController());

        // The activity class is resolved from the manifest's launch intent instead of being named,
        // so the test follows whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        await(() -> true);

        assertNotNull(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(DiscoverFragment.TAG));
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            entries.add(drawer.getItem(i).getTitle().toString());
        }
        // List equality checks all eight titles, their order and that there are no extra ones.
        assertEquals(List.of("Discover", "Results", "Map", "Agencies", "Projects", "Neighborhoods", "Sign in", "About"), entries);

        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("First screen: " + texts);
        // The bitmap takes the decor view's laid-out size, so the screenshot covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist. The stream
        // is closed by try-with-resources, and the quality of 100 has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
