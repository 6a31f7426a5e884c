// Stand-in for the Google Maps SDK (play-services-maps), written for this project: the map's UI switches.
// Nothing draws a map or takes the user's gestures, so the switches are accepted and not kept.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
