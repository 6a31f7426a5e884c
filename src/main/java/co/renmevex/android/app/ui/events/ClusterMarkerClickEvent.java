/*
 * Wraps a clicked map Marker for the event bus; the constructor stores it as given, null included.
 */
package co.renmevex.android.app.ui.events;

import com.google.android.gms.maps.model.Marker;

public class ClusterMarkerClickEvent {
    private Marker marker;

    public ClusterMarkerClickEvent(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

}
