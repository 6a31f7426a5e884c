/*
 * Renders the cluster manager's clusters without animation, redrawing every marker on each change.
 * onClustersChanged clears both marker collections and the three lookup maps, then adds markers
 * again. Those maps let the click listeners set in onAdd turn a tapped marker back into its item
 * or cluster, and onRemove detaches the listeners. Subclasses adjust item markers in
 * onBeforeClusterItemRendered, the cluster label in getClusterSize, and post-pass work in
 * onTaskFinished. The info-window and animation setters do nothing.
 */
package co.renmevex.android.app.ui.screens.map.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.renmevex.android.app.ui.events.ClusterMarkerClickEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Draws the clusters of the cluster manager without animation: a cluster smaller than
 * MIN_CLUSTER_SIZE shows a marker per item, a larger one a single marker labelled with
 * getClusterSize. Item marker clicks are also posted on the bus as ClusterMarkerClickEvent, and
 * onTaskFinished runs after each pass.
 */
public class MyClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    /**
     * A cluster of 3 items draws three markers. A cluster of 4 draws one marker labelled "4".
     */
    private static final int MIN_CLUSTER_SIZE = 4;

    private final ClusterManager<T> clusterManager;
    private final Bus eventBus;
    private final IconGenerator iconGenerator;
    /**
     * Bound to the main looper, so onTaskFinished runs on the main thread in a later message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * All three maps are rebuilt on every pass, so a marker from an earlier pass no longer
     * resolves.
     */
    private final Map<T, Marker> itemMarkers = new HashMap<>();
    private final Map<Marker, T> markerItems = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> clusterItemClickListener;

    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager, Bus eventBus) {
        this.clusterManager = clusterManager;
        this.eventBus = eventBus;
        this.iconGenerator = new IconGenerator(context);
    }

    @Override
    public void onAdd() {
        // The bus event is posted before the item listener is asked, even when no listener is set.
        // Returning false leaves the click to the map's default handling.
        clusterManager.getMarkerCollection().setOnMarkerClickListener(marker -> {
            eventBus.post(new ClusterMarkerClickEvent(marker));
            return clusterItemClickListener != null
                    && clusterItemClickListener.onClusterItemClick(markerItems.get(marker));
        });
        // A click on a cluster marker posts nothing to the bus.
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(marker ->
                clusterClickListener != null && clusterClickListener.onClusterClick(markerClusters.get(marker)));
    }

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Clearing the collections removes their markers from the map before the new set is drawn.
        clusterManager.getMarkerCollection().clear();
        clusterManager.getClusterMarkerCollection().clear();
        itemMarkers.clear();
        markerItems.clear();
        markerClusters.clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (T item : cluster.getItems()) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    // Called before the marker exists, so the hook can only set its options. Later
                    // changes go through getMarker.
                    onBeforeClusterItemRendered(item, markerOptions);
                    Marker marker = clusterManager.getMarkerCollection().addMarker(markerOptions);
                    itemMarkers.put(item, marker);
                    markerItems.put(marker, item);
                }
            } else {
                // The icon is text from getClusterSize drawn by the IconGenerator.
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition())
                        .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterSize(cluster))));
                markerClusters.put(clusterManager.getClusterMarkerCollection().addMarker(markerOptions), cluster);
            }
        }
        // Posted, so that an override of onClustersChanged finishes before the hook runs.
        handler.post(this::onTaskFinished);
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected String getClusterSize(Cluster<T> cluster) {
        return String.valueOf(cluster.getSize());
    }

    protected void onTaskFinished() {
    }

    /**
     * Null for an item drawn inside a large cluster or missing from the last pass.
     */
    public Marker getMarker(T item) {
        return itemMarkers.get(item);
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        this.clusterItemClickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
    }

    @Override
    public void setAnimation(boolean animate) {
    }
}
