// Stand-in for the Google Maps SDK (play-services-maps), written for this project: getStreetViewPanoramaAsync's callback.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
