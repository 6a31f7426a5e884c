// Stand-in for the Google Maps SDK (play-services-maps), written for this project: a street view without
// imagery. setPosition puts a panorama at exactly that point at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {
    private StreetViewPanoramaLocation location;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(position, position.latitude + "," + position.longitude);
    }

    /** Null until setPosition. */
    public StreetViewPanoramaLocation getLocation() {
        return location;
    }
}
