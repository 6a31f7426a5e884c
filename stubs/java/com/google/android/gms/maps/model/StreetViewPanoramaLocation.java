// Stand-in for the Google Maps SDK (play-services-maps), written for this project: where a street view
// panorama is (the SDK's links to neighbouring panoramas are left out).
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(LatLng position, String panoId) {
        this.position = position;
        this.panoId = panoId;
    }
}
