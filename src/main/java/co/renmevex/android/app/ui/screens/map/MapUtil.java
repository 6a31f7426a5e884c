/*
 * Geometry helpers for the map screen: a spiral offset around a point, great-circle distance, a
 * greedy nearest-neighbour ordering of points, and bounds sized in metres around a centre. Both
 * ordering methods rest on distFrom. sortByMinDistanceBest reruns sortByMinDistance from each
 * start and keeps the shortest closed loop found within a time limit. The bounds method searches
 * for degree offsets, measuring each one with Location.distanceBetween. All methods are static and
 * share no state.
 */
package co.renmevex.android.app.ui.screens.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    /**
     * Relative stop tolerance for the bounds search: for a 500 m half-side, the search ends once
     * the measured distance is within 5 m.
     */
    private static final float ACCURACY = 0.01f;
    private static final double ASSUMED_INIT_LATLNG_DIFF = 1.0;

    /**
     * Projects init to normalized Web Mercator (x and y each 0..1 across the world), steps along
     * an Archimedean spiral with angle n radians and radius 0.0000002 * n, and projects back. n =
     * 0 returns init; n = 10 gives a radius of 2e-6 of the world width, which is at most about
     * 0.00072 degrees of longitude.
     */
    public static LatLng getNextPointFromSpiral(LatLng init, double n) {
        final double x0 = (init.longitude + 180) / 360; // longitude (x)
        final double y0 = (1 - Math.log(Math.tan(Math.toRadians(init.latitude)) + 1 / Math.cos(Math.toRadians(init.latitude))) / Math.PI) / 2; // latitude (y)

        final double radius = 0.0000002 * n;
        final double x = x0 + radius * Math.cos(n);
        final double y = y0 + radius * Math.sin(n);

        final double lon = x * 360 - 180;
        final double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));

        return new LatLng(lat, lon);
    }

    /**
     * Haversine distance in metres on a sphere of radius 6371 km; points one degree of latitude
     * apart give about 111,195 m.
     */
    public static float distFrom(LatLng a, LatLng b) { 

        double earthRadius = 6371000; // meters 
        double dLat = Math.toRadians(b.latitude - a.latitude); 
        double dLng = Math.toRadians(b.longitude - a.longitude); 
        double sindLat = Math.sin(dLat / 2); 
        double sindLng = Math.sin(dLng / 2); 
        double va1 = Math.pow(sindLat, 2) + Math.pow(sindLng, 2) 
                   * Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)); 
        double va2 = 2 * Math.atan2(Math.sqrt(va1), Math.sqrt(1-va1)); 
        return (float) (earthRadius * va2);

        }

    public static ArrayList<LatLng> sortByMinDistance(List<LatLng> input) {
        return sortByMinDistance(input, 0).results;
    }

    /**
     * Nearest-neighbour ordering from input[start]: each pass appends the unvisited point closest
     * to the last one added. totalDist adds every hop plus the hop from the last point back to the
     * first, so it measures a closed loop. start must be a valid index, and the work grows with
     * the square of the point count.
     */
    public static GreedyResult sortByMinDistance(List<LatLng> input, int start) {

        float totalDist = 0;

        ArrayList<LatLng> results = new ArrayList<>();
        ArrayList<Integer> nonCheckedIndexes = new ArrayList<>();

        if (input == null || input.isEmpty()) {
            return new GreedyResult(results, 0);
        }

        //Init indexes
        for (int i = 0; i < input.size(); i++) {
            nonCheckedIndexes.add(i);
        }

        results.add(input.get(start));
        nonCheckedIndexes.remove((Integer) start);

        // Runs size - 1 times; results.get(j) is the point added in the previous pass.
        for (int j = 0; j < input.size() - 1; j++) {

            float minDist = Float.MAX_VALUE;
            // Ties keep the earlier unvisited index, since only a strictly smaller distance
            // replaces it.
            int index = nonCheckedIndexes.get(0);

            for (int i : nonCheckedIndexes) {
                float dist = distFrom(results.get(j), input.get(i));
                if (dist < minDist) {
                    minDist = dist;
                    index = i;
                }
            }

            totalDist += minDist;

            results.add(input.get(index));
            // The Integer cast removes by value; remove(int) would remove by position, which stops
            // matching once earlier entries are gone.
            nonCheckedIndexes.remove((Integer) index);
        }

        totalDist += distFrom(results.get(0), results.get(results.size() - 1));

        return new GreedyResult(results, totalDist);
    }

    /**
     * Runs the greedy ordering from every start index and keeps the shortest closed loop. Time is
     * checked only after a full run, so non-empty input always gets at least one route and the
     * call can overrun timeoutMs by one run. Empty input returns an empty list.
     */
    public static List<LatLng> sortByMinDistanceBest(List<LatLng> input, long timeoutMs) {

        long timestamp = System.currentTimeMillis();

        List<LatLng> results = new ArrayList<>();
        float minDist = Float.MAX_VALUE;

        for (int i = 0; i < input.size(); i++) {
            GreedyResult greedyResult = sortByMinDistance(input, i);
            ArrayList<LatLng> res = greedyResult.results;
            float newDist = greedyResult.totalDist;
            if (newDist < minDist) {
                results = (ArrayList<LatLng>) res.clone();
                minDist = newDist;
            }
            if (System.currentTimeMillis() - timestamp > timeoutMs) {
                return results;
            }
        }

        return results;
    }

    /**
     * Builds bounds reaching half of each given distance east, west, north and south of center.
     * Each side uses one search: double a degree offset while its measured distance is short, then
     * after the first overshoot step by halving amounts around the target until within ACCURACY.
     * For a 1000 m width at the equator, 1 degree measures about 111 km, so the east search halves
     * down toward about 0.0045 degrees.
     */
    public static LatLngBounds boundsWithCenterAndLatLngDistance(LatLng center, float latDistanceInMeters, float lngDistanceInMeters) {
        latDistanceInMeters /= 2;
        lngDistanceInMeters /= 2;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        float[] distance = new float[1];
        {
            boolean foundMax = false;
            double foundMinLngDiff = 0;
            double assumedLngDiff = ASSUMED_INIT_LATLNG_DIFF;
            // The offset that was last measured; the search moves assumedLngDiff on after measuring.
            double measuredLngDiff;
            do{
                measuredLngDiff = assumedLngDiff;
                // Measured along the centre's parallel; the west side reuses this offset.
                Location.distanceBetween(center.latitude, center.longitude, center.latitude, center.longitude+assumedLngDiff, distance);
                float distanceDiff = distance[0] - lngDistanceInMeters;
                if (distanceDiff < 0) {
                    if (!foundMax) {
                        foundMinLngDiff = assumedLngDiff;
                        assumedLngDiff *= 2;
                    } else {
                        double tmp = assumedLngDiff;
                        assumedLngDiff += (assumedLngDiff - foundMinLngDiff) / 2;
                        foundMinLngDiff = tmp;
                    }
                } else {
                    assumedLngDiff -= (assumedLngDiff - foundMinLngDiff) / 2;
                    foundMax = true;
                }
            } while (Math.abs(distance[0] - lngDistanceInMeters) > lngDistanceInMeters * ACCURACY);
            double deltaLng = measuredLngDiff;
            builder.include(new LatLng(center.latitude, center.longitude + deltaLng));
            builder.include(new LatLng(center.latitude, center.longitude - deltaLng));
        } {
            boolean foundMax = false;
            double foundMinLatDiff = 0;
            double assumedLatDiff = ASSUMED_INIT_LATLNG_DIFF;
            double measuredLatDiff;
            do{
                measuredLatDiff = assumedLatDiff;
                Location.distanceBetween(center.latitude, center.longitude, center.latitude+assumedLatDiff, center.longitude, distance);
                float distanceDiff = distance[0] - latDistanceInMeters;
                if (distanceDiff < 0) {
                    if (!foundMax) {
                        foundMinLatDiff = assumedLatDiff;
                        assumedLatDiff *= 2;
                    } else {
                        double tmp = assumedLatDiff;
                        assumedLatDiff += (assumedLatDiff - foundMinLatDiff) / 2;
                        foundMinLatDiff = tmp;
                    }
                } else {
                    assumedLatDiff -= (assumedLatDiff - foundMinLatDiff) / 2;
                    foundMax = true;
                }
            } while (Math.abs(distance[0] - latDistanceInMeters) > latDistanceInMeters * ACCURACY);
            double deltaLat = measuredLatDiff;
            builder.include(new LatLng(center.latitude + deltaLat, center.longitude));
        }
        {
            boolean foundMax = false;
            double foundMinLatDiff = 0;
            double assumedLatDiff = ASSUMED_INIT_LATLNG_DIFF;
            double measuredLatDiff;
            do{
                measuredLatDiff = assumedLatDiff;
                Location.distanceBetween(center.latitude, center.longitude, center.latitude-assumedLatDiff, center.longitude, distance);
                float distanceDiff = distance[0] - latDistanceInMeters;
                if (distanceDiff < 0) {
                    if (!foundMax) {
                        foundMinLatDiff = assumedLatDiff;
                        assumedLatDiff *= 2;
                    } else {
                        double tmp = assumedLatDiff;
                        assumedLatDiff += (assumedLatDiff - foundMinLatDiff) / 2;
                        foundMinLatDiff = tmp;
                    }
                } else {
                    assumedLatDiff -= (assumedLatDiff - foundMinLatDiff) / 2;
                    foundMax = true;
                }
            } while (Math.abs(distance[0] - latDistanceInMeters) > latDistanceInMeters * ACCURACY);
            double deltaLat = measuredLatDiff;
            builder.include(new LatLng(center.latitude - deltaLat, center.longitude));
        }
        return builder.build();
    }

    public static class GreedyResult {
        public ArrayList<LatLng> results;
        public float totalDist;

        private GreedyResult(ArrayList<LatLng> results, float totalDist) {
            this.results = results;
            this.totalDist = totalDist;
        }
    }
}
