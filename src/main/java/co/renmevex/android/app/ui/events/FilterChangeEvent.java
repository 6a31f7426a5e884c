/*
 * Immutable event carrying the full filter collection plus the one filter and the items within it
 * that changed. All three references are kept as given, not copied, so subscribers see any later
 * change the sender makes to those collections.
 */
package co.renmevex.android.app.ui.events;

import co.renmevex.android.app.ui.screens.filter.Filter;
import co.renmevex.android.app.ui.screens.filter.FilterItem;

import com.google.common.base.Preconditions;

import java.util.Collection;

/**
 * Event that contains all filters and the applicable sub-items.
 */
public class FilterChangeEvent {
    private final Collection<Filter> allFilters;
    private final Filter effectedFilter;
    private final Collection<FilterItem> effectedItems;

    /**
     * Guava checkNotNull throws NullPointerException on any null argument, so a half-built event
     * never reaches the bus.
     */
    public FilterChangeEvent(Collection<Filter> allFilters, Filter effectedFilter, Collection<FilterItem> effectedItems) {
        this.allFilters = Preconditions.checkNotNull(allFilters);
        this.effectedFilter = Preconditions.checkNotNull(effectedFilter);
        this.effectedItems = Preconditions.checkNotNull(effectedItems);
    }


    public Collection<Filter> getAllFilters() {
        return allFilters;
    }

    public Filter getEffectedFilter() {
        return effectedFilter;
    }

    public Collection<FilterItem> getEffectedItems() {
        return effectedItems;
    }
}
