package co.renmevex.android.app.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Gives the device's last known location, asking for the location permission first when it is
 * missing.
 */
public class LocationHelper {

    /**
     * Fits in the lower 16 bits, as FragmentActivity requires of permission request codes.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 0x10ca;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private final Activity activity;

    /**
     * Waits here while the permission is being asked for.
     */
    private OnLocationListener pendingListener;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when either the fine or the coarse location permission is granted.
     */
    public static boolean checkPermission(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the permission granted the listener is called at once. Otherwise the permission is
     * requested from the activity and the listener is called from onRequestPermissionsResult.
     */
    public void getLastKnownLocation(OnLocationListener listener) {
        if (checkPermission(activity)) {
            listener.onLocation(findLastKnownLocation());
        } else {
            pendingListener = listener;
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Returns true when the request code is this helper's. The waiting listener then gets the
     * location if the permission was granted; if it was refused, the listener is dropped.
     */
    public boolean onRequestPermissionsResult(int requestCode) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return false;
        }
        OnLocationListener listener = pendingListener;
        pendingListener = null;
        if (listener != null && checkPermission(activity)) {
            listener.onLocation(findLastKnownLocation());
        }
        return true;
    }

    /**
     * The most recent fix among all providers, or null when none has one.
     */
    @Nullable
    private Location findLastKnownLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // Only coarse access is granted and this provider needs fine.
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public interface OnLocationListener {
        /**
         * The location is null when no provider knows one.
         */
        void onLocation(@Nullable Location location);
    }
}
