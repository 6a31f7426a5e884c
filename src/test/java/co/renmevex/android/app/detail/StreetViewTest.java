/*
 * Opens the detail, clicks the street view button on its first page, and starts the street view
 * activity from the intent that click recorded. It then checks the toolbar title. It asks the
 * panorama fragment for its panorama through a callback and waits until the callback has stored it
 * before reading the position.
 */
package co.renmevex.android.app.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;
import co.renmevex.android.app.ui.screens.streetview.StreetViewActivity;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Street view opened from the detail, at the property's position with its title in the toolbar.
 */
public class StreetViewTest extends AppTest {

    @Test
    public void streetViewOpensAtThePropertyWithItsTitle() {
        PropertyDetailsActivity detail = PropertyDetailTest.open(new PropertyDetailIntent(app, "p-1001")).get();
        PropertyDetailTest.page(detail, 0).findViewById(R.id.street_view).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        StreetViewActivity streetView = Robolectric.buildActivity(StreetViewActivity.class, intent).setup().get();
        await(() -> true);
        assertEquals("2-bed condo with city view at The Aster", streetView.getSupportActionBar().getTitle().toString());
        SupportStreetViewPanoramaFragment fragment = (SupportStreetViewPanoramaFragment) streetView
                .getSupportFragmentManager().findFragmentById(R.id.street_view_container);
        // A one-element array lets the lambda hand the panorama out, since captured locals must be
        // effectively final.
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        fragment.getStreetViewPanoramaAsync(p -> panorama[0] = p);
        await(() -> panorama[0] != null);
        // 13.7292 is the latitude the detail sends for this property, so the panorama starts at
        // the property.
        assertEquals(13.7292, panorama[0].getLocation().position.latitude, 1e-6);
    }
}
