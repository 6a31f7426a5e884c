// Stand-in for the Google Maps SDK (play-services-maps), written for this project: options for a new map;
// the UI switches are copied into the map's UiSettings, the rest is only stored.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    private Boolean mapToolbarEnabled;
    private Boolean zoomControlsEnabled;
    private Boolean scrollGesturesEnabled;
    private Boolean rotateGesturesEnabled;
    private Boolean tiltGesturesEnabled;
    private Boolean zOrderOnTop;
    private Boolean liteMode;

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    public GoogleMapOptions liteMode(boolean enabled) {
        liteMode = enabled;
        return this;
    }

    void applyTo(UiSettings settings) {
        if (mapToolbarEnabled != null) settings.setMapToolbarEnabled(mapToolbarEnabled);
        if (zoomControlsEnabled != null) settings.setZoomControlsEnabled(zoomControlsEnabled);
        if (scrollGesturesEnabled != null) settings.setScrollGesturesEnabled(scrollGesturesEnabled);
        if (rotateGesturesEnabled != null) settings.setRotateGesturesEnabled(rotateGesturesEnabled);
        if (tiltGesturesEnabled != null) settings.setTiltGesturesEnabled(tiltGesturesEnabled);
    }
}
