/*
 * Cluster renderer that draws each single item's marker icon from a view built by ViewHelper for
 * the current contract type, and labels clusters with their total property count.
 * onClustersChanged records every item of the new clusters. When the base renderer reports its
 * task finished, onTaskFinished redraws those items' marker icons on the main thread, or removes
 * the markers once setIsDestroyed(true) has been called.
 */
package co.renmevex.android.app.ui.screens.map.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.renmevex.android.app.ui.utils.ViewHelper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Optional;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Set;

import timber.log.Timber;

public class FysClusterRenderer extends MyClusterRenderer<FysClusterItem> {
    private static final int SALE = 1;
    private static final int RENT = 2;
    private Context context;
    /**
     * Contract type passed to ViewHelper for icon drawing; stays RENT until setContract is called.
     */
    private int contract = RENT;
    private Optional<ArrayList<FysClusterItem>> changedClusters;
    private boolean isDestroyed = false;

    public FysClusterRenderer(Context context, GoogleMap map, ClusterManager<FysClusterItem> manager, Bus eventBus) {
        super(context, map, manager, eventBus);
        this.context = context;
    }

    public void setContract(int contract) {
        this.contract = contract;
    }

    @Override
    protected void onBeforeClusterItemRendered(FysClusterItem clusterItem, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ViewHelper.createDrawableFromView(context, clusterItem, contract)));
    }

    @Override
    protected String getClusterSize(Cluster<FysClusterItem> cluster) {
        int count = 0;
        final ArrayList<FysClusterItem> list = new ArrayList<>(cluster.getItems());
        for (FysClusterItem item : list) {
            count += item.getPropertyList().size();
        }
        return String.valueOf(count);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<FysClusterItem>> clusters) {
        super.onClustersChanged(clusters);
        final ArrayList<FysClusterItem> res = new ArrayList<>();
        for (Cluster<FysClusterItem> cluster : clusters) {
            res.addAll(cluster.getItems());
        }
        // Replaced on each change, so onTaskFinished works on the latest set.
        this.changedClusters = Optional.of(res);
    }

    @Override
    protected void onTaskFinished() {
        if (this.changedClusters.isPresent()) {
            for (final FysClusterItem item : changedClusters.get()) {
                final Marker marker = this.getMarker(item);
                if (marker == null) {
                    continue;
                }
                if (isDestroyed) {
                    // Marker changes are posted to the main looper, the thread the Maps API
                    // requires for marker updates.
                    new Handler(Looper.getMainLooper()).post(marker::remove);
                    continue;
                }

                Timber.tag("ClusterRender").i("icon changed after cluster() call");
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The icon is built inside the posted task, so it uses the item and contract
                    // as they are when the task runs.
                    final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(ViewHelper.createDrawableFromView(context, item, contract));

                    //Check again if we are not removed
                    if (marker != null && bitmapDescriptor != null) {
                        try {
                            marker.setIcon(bitmapDescriptor);
                        } catch (Exception e) {
                            Timber.tag("ClusterRender").e(e);
                            marker.remove();
                        }
                    }
                });
            }
        }
    }

    public void setIsDestroyed(boolean isDestroyed) {
        this.isDestroyed = isDestroyed;
    }
}
