// Stand-in for the Google Maps SDK (play-services-maps), written for this project: getMapAsync's callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
