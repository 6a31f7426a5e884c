package co.renmevex.android.app.ui.screens.filter;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One value of a filter: its id (the facet's schema name), display name, match count and whether
 * it is ticked. Equality and hash use the id only.
 *
 * The natural order puts the largest count first, then sorts by name and id. It ignores the
 * checked state, so an item can move between sorted sets when it is ticked. Name and number must
 * not change while the item sits in a sorted set.
 */
public class FilterItem implements Comparable<FilterItem> {

    /**
     * Keeps items in the order they were created; a copy keeps its original's place.
     */
    public static final Comparator<FilterItem> SORT_INSERTION = (item1, item2) -> ComparisonChain.start()
            .compare(item1.sequence, item2.sequence)
            .compare(item1.id, item2.id, Ordering.natural().nullsFirst())
            .result();

    private static final AtomicLong NEXT_SEQUENCE = new AtomicLong();

    private final String id;
    private final long sequence;
    private String name;
    private int number;
    private boolean checked;

    private FilterItem(String id, long sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    public static FilterItem create(String id) {
        return new FilterItem(id, NEXT_SEQUENCE.getAndIncrement());
    }

    /**
     * A copy with the same values, which can be changed without touching the original.
     */
    public static FilterItem create(FilterItem original) {
        FilterItem item = new FilterItem(original.id, original.sequence);
        item.name = original.name;
        item.number = original.number;
        item.checked = original.checked;
        return item;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(FilterItem other) {
        return ComparisonChain.start()
                .compare(other.number, number)
                .compare(name, other.name, Ordering.natural().nullsFirst())
                .compare(id, other.id, Ordering.natural().nullsFirst())
                .result();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterItem)) return false;
        FilterItem item = (FilterItem) o;
        return Objects.equal(id, item.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
