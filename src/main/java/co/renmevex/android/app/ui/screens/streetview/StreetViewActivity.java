/*
 * Reads a title and coordinates from the launching intent, sets up the toolbar with up navigation,
 * and adds a street view panorama fragment. Once the panorama is ready, it moves to that position.
 */
package co.renmevex.android.app.ui.screens.streetview;

import android.os.Bundle;


import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.StreetViewIntent;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;

import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Street view panorama at the position of a StreetViewIntent, with its title in the toolbar.
 */
public class StreetViewActivity extends FysAnalyticsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);

        setSupportActionBar(findViewById(R.id.actionbar_street_view));
        getSupportActionBar().setTitle(getIntent().getStringExtra(StreetViewIntent.EXTRA_TITLE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra defaults to 0, so an intent with no coordinates opens at latitude 0,
        // longitude 0.
        final LatLng position = new LatLng(getIntent().getDoubleExtra(StreetViewIntent.EXTRA_LAT, 0),
                getIntent().getDoubleExtra(StreetViewIntent.EXTRA_LNG, 0));
        SupportStreetViewPanoramaFragment panoramaFragment = SupportStreetViewPanoramaFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.street_view_container, panoramaFragment)
                .commit();
        // The callback runs once the panorama is ready and uses the position captured above.
        panoramaFragment.getStreetViewPanoramaAsync(panorama -> panorama.setPosition(position));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity instead of opening a parent screen.
        finish();
        return true;
    }
}
