/*
 * Holds a named group of filter items in a sorted set. Equality and hashing use only the name.
 * Items follow FilterItem's natural order until a comparator is set, which rebuilds the set in the
 * new order. create(Filter) copies the name, the comparator and each item.
 */
package co.renmevex.android.app.ui.screens.filter;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.NavigableSet;

public class Filter {
    private String name;
    /**
     * A tree set: items that compare as equal under the current order are kept only once.
     */
    private NavigableSet<FilterItem> items = Sets.newTreeSet();

    private Optional<Comparator<FilterItem>> itemComparator = Optional.absent();

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public NavigableSet<FilterItem> getItems() {
        return items;
    }

    public Optional<Comparator<FilterItem>> getItemComparator() {
        return itemComparator;
    }

    /**
     * A null comparator is stored as absent and leaves the set and its order as they are. A
     * non-null one copies the items into a new set, so any set taken earlier from getItems no
     * longer sees changes.
     */
    public void setItemComparator(Comparator<FilterItem> itemComparator) {
        this.itemComparator = Optional.fromNullable(itemComparator);
        if (this.itemComparator.isPresent()) {
            NavigableSet<FilterItem> newItems = Sets.newTreeSet(this.itemComparator.get());
            newItems.addAll(items);
            items = newItems;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Filter)) return false;
        Filter filter = (Filter) o;
        return Objects.equal(name, filter.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    public static Filter create(String name) {
        Filter filter = new Filter();
        filter.setName(name);
        return filter;
    }

    /**
     * The comparator is set while the new set is still empty. Each copied item is then made with
     * FilterItem.create and added in the comparator's order.
     */
    public static Filter create(Filter original) {
        Filter filter = new Filter();
        filter.name = original.name;
        filter.setItemComparator(original.itemComparator.orNull());
        for (FilterItem item : original.items) {
            FilterItem newItem = FilterItem.create(item);
            filter.items.add(newItem);
        }
        return filter;
    }
}
