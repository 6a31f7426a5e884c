/*
 * Event carrying the northeast and southwest corner coordinates to retry with.
 */
package co.renmevex.android.app.ui.events;

public class TryAgainEvent {


    private double neLat, neLong, swLat, swLong;

    /**
     * All four coordinates stay 0.0 here, so subscribers cannot tell this apart from real corners
     * at 0,0.
     */
    public TryAgainEvent() {

    }

    public TryAgainEvent(double neLat, double neLong, double swLat, double swLong) {
        this.neLat = neLat;
        this.neLong = neLong;
        this.swLat = swLat;
        this.swLong = swLong;
    }

    public double getNeLat() {
        return neLat;
    }

    public double getNeLong() {
        return neLong;
    }

    public double getSwLat() {
        return swLat;
    }

    public double getSwLong() {
        return swLong;
    }
}
