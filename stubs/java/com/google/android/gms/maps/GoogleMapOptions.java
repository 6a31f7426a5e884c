// Stand-in for the Google Maps SDK (play-services-maps), written for this project: options for a new map.
// Nothing draws a map, so the options are accepted and not kept.
package com.google.android.gms.maps;

public final class GoogleMapOptions {

    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        return this;
    }

    public GoogleMapOptions liteMode(boolean enabled) {
        return this;
    }
}
