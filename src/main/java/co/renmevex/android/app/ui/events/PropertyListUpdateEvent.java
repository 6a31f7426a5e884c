/*
 * Event pairing an original property list with its filtered list; both are stored as given, with
 * no null check or copy.
 */
package co.renmevex.android.app.ui.events;

import co.renmevex.android.app.dto.Property;

import java.util.List;

public class PropertyListUpdateEvent {
    private final List<Property> original;
    private final List<Property> filtered;

    public PropertyListUpdateEvent(List<Property> original, List<Property> filtered) {
        this.original = original;
        this.filtered = filtered;
    }

    public List<Property> getOriginal() {
        return original;
    }

    public List<Property> getFiltered() {
        return filtered;
    }

}
