// Stand-in for the Google Maps SDK (play-services-maps), written for this project: a marker image. Nothing
// draws a map, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
