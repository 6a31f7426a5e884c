/*
 * Map cluster item for one position holding one or more properties, with the project id taken from
 * the first property. Its viewed flag is mirrored in the app controller's map keyed by position,
 * so a new item built for the same position starts with the stored value, and setViewed updates
 * both. focused and count live only on the item.
 */
package co.renmevex.android.app.ui.screens.map.clustering;

import co.renmevex.android.app.App;
import co.renmevex.android.app.dto.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

public class FysClusterItem implements ClusterItem {
    private final LatLng position;
    private List<Property> propertyList;
    private String projectId;
    private boolean viewed;
    private boolean focused;
    private boolean isFromPropertyList = false;
    private int count = 0;

    /**
     * properties must be non-empty; the project id comes from its first property.
     */
    public FysClusterItem(LatLng position, List<Property> properties) {
        this.position = position;
        this.propertyList = properties;
        this.projectId = properties.get(0).getProject().getId();
        this.focused = false;
        // Set when the app controller's isLatLngFromImageView check accepts this position.
        if (App.getAppController().isLatLngFromImageView(position)) this.isFromPropertyList = true;

        // The first time a position is seen it is recorded as false, so later lookups find an
        // entry.
        if (App.getAppController().getHashMapMarkerViewed().containsKey(position)) {
            this.viewed = App.getAppController().getHashMapMarkerViewed().get(position);
        } else {
            this.viewed = false;
            App.getAppController().getHashMapMarkerViewed().put(position, false);
        }
    }

    public boolean isFromPropertyList() {
        return isFromPropertyList;
    }


    @Override
    public LatLng getPosition() {
        return position;
    }

    /**
     * Markers show prices only, without an info window title or snippet.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public List<Property> getPropertyList() {
        return propertyList;
    }

    public boolean isViewed() {
        return this.viewed;
    }

    public boolean isFocused() {
        return this.focused;
    }

    /**
     * Writes the shared map as well, so items built later for this position start viewed.
     */
    public void setViewed(boolean viewed) {
        App.getAppController().getHashMapMarkerViewed().put(position, viewed);
        this.viewed = viewed;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
