// Stand-in for the Google Maps SDK (play-services-maps), written for this project: camera updates, computed
// with the stand-in Projection's Web-Mercator mapping.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit in the view less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            double west = bounds.southwest.longitude;
            double span = bounds.northeast.longitude - west;
            if (span < 0) span += 360;
            double top = Projection.y(bounds.northeast.latitude);
            double bottom = Projection.y(bounds.southwest.latitude);
            double fit = Math.min(Math.max(1, w - 2 * padding) / (256.0 * span / 360.0),
                    Math.max(1, h - 2 * padding) / (256.0 * (bottom - top)));
            float zoom = (float) (Math.log(fit) / Math.log(2));
            LatLng target = new LatLng(Projection.latitude((top + bottom) / 2), west + span / 2);
            return new CameraPosition(target, zoom, c.tilt, c.bearing);
        });
    }
}
