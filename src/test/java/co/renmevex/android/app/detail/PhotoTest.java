/*
 * Follows a photo from listing p-1001's detail screen to the full-screen viewer and back. The
 * detail's first page holds a pager of three photos. A tap starts FullScreenPhotoActivity for a
 * result, carrying the URL list. The test builds that activity from the captured intent, moves its
 * pager, and hands the result intent back to the detail with receiveResult. It then checks that
 * both the detail pager and its ImageViewerFragment moved to the same page. A last viewer built
 * with only the URL list shows the position result is set without title or description extras.
 */
package co.renmevex.android.app.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.FullScreenPhotoIntent;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.screens.image.FullScreenPhotoActivity;
import co.renmevex.android.app.ui.screens.image.ImageViewerFragment;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * A tap on a detail photo opens it full screen; the page swiped to comes back to the detail.
 */
public class PhotoTest extends AppTest {

    @Test
    public void photoOpensFullScreenAndThePositionComesBack() {
        PropertyDetailsActivity detail = PropertyDetailTest.open(new PropertyDetailIntent(app, "p-1001")).get();
        // The photo pager sits on the detail's first page, so the test reads it from page 0.
        ViewPager photos = PropertyDetailTest.page(detail, 0).findViewById(R.id.fragment_image_pager);
        assertEquals(3, photos.getAdapter().getCount());
        // The tap is on page 0's image, which starts the viewer for a result.
        photos.getChildAt(0).findViewById(R.id.fragment_image_imageview).performClick();

        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(3, opened.intent.getStringArrayListExtra(FullScreenPhotoIntent.EXTRA_PHOTO_URL_STRING_LIST).size());
        FullScreenPhotoActivity fullScreen = Robolectric.buildActivity(FullScreenPhotoActivity.class, opened.intent).setup().get();
        ViewPager pager = fullScreen.findViewById(R.id.fragment_image_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Changing the page alone sets the result code and intent. No finish call is needed before
        // reading them.
        pager.setCurrentItem(2);
        Intent result = shadowOf(fullScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fullScreen).getResultCode());

        // Passes back the same request intent together with the viewer's result, as the platform
        // would.
        shadowOf(detail).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(2, photos.getCurrentItem());
        ImageViewerFragment viewer = (ImageViewerFragment) PropertyDetailTest.fragment(detail, 0)
                .getChildFragmentManager().findFragmentById(R.id.fragment_image_viewer);
        // The embedded viewer fragment follows the returned position as well as the detail's
        // pager.
        assertEquals(2, viewer.getCurrentItem());

        // Titles and descriptions are optional.
        Intent urlsOnly = new Intent(app, FullScreenPhotoActivity.class).putStringArrayListExtra(
                FullScreenPhotoIntent.EXTRA_PHOTO_URL_STRING_LIST, opened.intent.getStringArrayListExtra(FullScreenPhotoIntent.EXTRA_PHOTO_URL_STRING_LIST));
        FullScreenPhotoActivity untitled = Robolectric.buildActivity(FullScreenPhotoActivity.class, urlsOnly).setup().get();
        ((ViewPager) untitled.findViewById(R.id.fragment_image_pager)).setCurrentItem(1);
        // getIntExtra defaults to 0, so the test moves to page 1 so that a missing extra cannot
        // pass.
        assertEquals(1, shadowOf(untitled).getResultIntent().getIntExtra(FullScreenPhotoIntent.EXTRA_PHOTO_POSITION, 0));
    }
}
