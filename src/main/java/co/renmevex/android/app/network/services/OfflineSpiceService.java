/*
 * Reuses every part of the listings service setup, but reports the network as always available and
 * runs one request at a time.
 */
package co.renmevex.android.app.network.services;

import android.content.Context;

import com.octo.android.robospice.networkstate.NetworkStateChecker;

public class OfflineSpiceService extends FysSpiceService {

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        // Always answering true means RoboSpice never rejects a request for lack of a connection
        // and never checks for the network-state permission.
        return new NetworkStateChecker() {
            @Override
            public void checkPermissions(Context context) {
                // no need for permissions
            }
            @Override
            public boolean isNetworkAvailable(Context context) {
                return true;
            }
        };
    }

    @Override
    public int getCoreThreadCount() {
        // One core and one maximum thread, so requests run strictly one after another in the order
        // they are taken.
        return 1;
    }

    @Override
    public int getMaximumThreadCount() {
        return 1;
    }

}
