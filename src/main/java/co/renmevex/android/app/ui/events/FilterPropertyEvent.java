/*
 * Event delivering a list of properties with an int contract code, a count and two flags: whether
 * the result came from cache and whether facets were absent. Nothing is checked on the way in, and
 * count is held apart from the list, so it need not equal properties.size().
 */
package co.renmevex.android.app.ui.events;

import co.renmevex.android.app.dto.Property;

import java.util.List;

public class FilterPropertyEvent {
    private final List<Property> properties;
    private final int propertyContract;
    private final int count;
    private boolean isCache;
    private boolean noFacets;


    public FilterPropertyEvent(List<Property> properties, int propertyContract, int count, boolean isCache, boolean noFacets) {
        this.properties = properties;
        this.propertyContract = propertyContract;
        this.count = count;
        this.isCache = isCache;
        this.noFacets = noFacets;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public int getPropertyContract() {
        return propertyContract;
    }

    public int getCount() {
        return count;
    }

    public boolean isCache() {
        return isCache;
    }

    public boolean isNoFacets() {
        return noFacets;
    }
}
