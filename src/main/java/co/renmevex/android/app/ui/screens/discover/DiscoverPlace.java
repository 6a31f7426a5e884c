package co.renmevex.android.app.ui.screens.discover;

import androidx.annotation.DrawableRes;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A preset place of the discover carousel: its title, picture and the map area searched for it.
 */
public class DiscoverPlace {

    private final String title;
    private final String subtitle;
    @DrawableRes
    private final int imageRes;
    private final LatLngBounds bounds;

    public DiscoverPlace(String title, String subtitle, @DrawableRes int imageRes, LatLngBounds bounds) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageRes = imageRes;
        this.bounds = bounds;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
