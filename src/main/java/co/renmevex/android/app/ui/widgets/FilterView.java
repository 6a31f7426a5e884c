/*
 * Shows one Filter as a titled, collapsible list of FilterItemView rows, with checked items in one
 * sorted set and unchecked items in another. setFilter fills both sets and must run before any
 * click handler, since the handlers read filter. A row toggle, clear, or show more/less moves
 * items or flips the expanded flag, and then updateFilterView rebuilds both layouts from the sets.
 * Row toggles and clear also report the affected items to the filter-change listener. Checked rows
 * are always listed, and unchecked rows are capped so that the total fills the compact count
 * unless showAllItems is set.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.filter.Filter;
import co.renmevex.android.app.ui.screens.filter.FilterItem;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class FilterView extends RelativeLayout {
    private static final int COMPACT_ITEM_COUNT = 5;

    @BindView(R.id.view_filter_container)
    LinearLayout container;
    @BindView(R.id.view_filter_checked_layout)
    LinearLayout checkedLayout;
    @BindView(R.id.view_filter_unchecked_layout)
    LinearLayout uncheckedLayout;
    @BindView(R.id.view_filter_clear_textview)
    TextView clearTextView;
    @BindView(R.id.view_filter_more_textview)
    TextView moreTextView;
    @BindView(R.id.view_filter_name_textview)
    TextView nameTextView;
    @BindView(R.id.view_filter_expand_icon)
    ImageView expandIcon;

    /**
     * Without a filter comparator these TreeSets use natural ordering, so FilterItem must then be
     * Comparable; items that compare equal keep only one entry.
     */
    private NavigableSet<FilterItem> checkedItem = Sets.newTreeSet();
    private NavigableSet<FilterItem> uncheckedItem = Sets.newTreeSet();
    /**
     * Expanded state of the unchecked list; clearing the filter resets it to compact.
     */
    private boolean showAllItems;

    private Filter filter;
    private Optional<OnFilterChangeListener> onFilterChangeListener = Optional.absent();
    private Optional<OnCollapseChangeListener> onCollapseChangeListener = Optional.absent();

    public FilterView(Context context) {
        super(context);
        initView();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter, this);
        ViewBindingUtils.bind(this);
        nameTextView.setOnClickListener((view) -> {
            // Flips the container between GONE and VISIBLE, and the listener receives the new
            // visibility.
            collapse(container.getVisibility() == View.VISIBLE ? GONE : VISIBLE);
            if (onCollapseChangeListener.isPresent()) {
                onCollapseChangeListener.get().onCollapseChanged(filter, container.getVisibility());
            }
        });
        clearTextView.setOnClickListener((view) -> {
            // Every checked item is unflagged and moved to the unchecked set. The listener then
            // receives all of the filter's items, not only the cleared ones.
            checkedItem.forEach(item -> {
                item.setChecked(false);
                uncheckedItem.add(item);
            });
            checkedItem.clear();
            showAllItems = false;

            updateFilterView();
            notifyOnFilterChangeListener(filter.getItems());
        });
        moreTextView.setOnClickListener((view) -> {
            toggleMore();
        });
    }

    private void addFilterItemViews(ViewGroup parent, Collection<FilterItem> items) {
        items.forEach(item -> addFilterItemView(parent, item));
    }

    /**
     * One listener shared by every row. The row has already written the new flag into the item, so
     * isChecked tells which set the item leaves and which it joins.
     */
    private final FilterItemView.OnCheckedChangeListener mOnCheckedChangeListener = (item) -> {
        boolean isChecked = item.isChecked();
        Set<FilterItem> fromSet = isChecked ? uncheckedItem : checkedItem;
        Set<FilterItem> toSet = isChecked ? checkedItem : uncheckedItem;

        fromSet.remove(item);
        toSet.add(item);

        updateFilterView();
        notifyOnFilterChangeListener(Lists.newArrayList(item));
    };

    private void addFilterItemView(ViewGroup parent, FilterItem item) {
        FilterItemView view = new FilterItemView(parent.getContext());
        view.setItem(item);
        view.setOnCheckedChangeListener(mOnCheckedChangeListener);
        parent.addView(view);
    }

    private void updateFilterView() {
        // Every row view is discarded and recreated on each update, so a row holds no state beyond
        // its item.
        checkedLayout.removeAllViews();
        uncheckedLayout.removeAllViews();

        addFilterItemViews(checkedLayout, checkedItem);

        if (showAllItems) {
            addFilterItemViews(uncheckedLayout, uncheckedItem);
        } else {
            // With a compact count of 5 and 2 checked items, up to 3 unchecked rows are shown;
            // with 6 checked items, max clamps the count to 0.
            int count = Math.max(0, COMPACT_ITEM_COUNT - checkedItem.size());

            Iterator<FilterItem> iterator = uncheckedItem.iterator();
            for (int ii = 0; ii < count && iterator.hasNext(); ii++) {
                addFilterItemView(uncheckedLayout, iterator.next());
            }
        }

        moreTextView.setText(showAllItems ? R.string.show_less : R.string.show_more);
        // The more link is hidden when nothing is unchecked or when the whole filter has at most 5
        // items.
        moreTextView.setVisibility(uncheckedItem.isEmpty() || (filter.getItems().size() <= COMPACT_ITEM_COUNT)
                ? GONE
                : VISIBLE);
        clearTextView.setVisibility(checkedItem.isEmpty() ? GONE : VISIBLE);

        // Any checked item forces the container open; with none, the current visibility is kept.
        collapse(checkedItem.isEmpty() ? container.getVisibility() : VISIBLE);
    }

    public void setFilter(Filter filter) {
        this.filter = filter;

        // With a comparator, fresh sets are built. Otherwise the existing sets are cleared and
        // reused with whatever ordering they already have.
        Optional<Comparator<FilterItem>> comparator = filter.getItemComparator();
        if (comparator.isPresent()) {
            checkedItem = Sets.newTreeSet(comparator.get());
            uncheckedItem = Sets.newTreeSet(comparator.get());
        } else {
            checkedItem.clear();
            uncheckedItem.clear();
        }

        for (FilterItem item : this.filter.getItems()) {
            if (item.isChecked()) {
                checkedItem.add(item);
            } else {
                uncheckedItem.add(item);
            }
        }

        nameTextView.setText(filter.getName());
        updateFilterView();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.onFilterChangeListener = Optional.fromNullable(listener);
    }

    private void notifyOnFilterChangeListener(Collection<FilterItem> items) {
        if (onFilterChangeListener.isPresent()) {
            onFilterChangeListener.get().onFilterChanged(filter, items);
        }
    }

    public void toggleMore() {
        // Does nothing when no item is unchecked, since there would be nothing to expand.
        if (!uncheckedItem.isEmpty()) {
            showAllItems = !showAllItems;
            updateFilterView();
        }
    }

    public void setOnCollapseChangeListener(OnCollapseChangeListener listener) {
        this.onCollapseChangeListener = Optional.fromNullable(listener);
    }

    public void collapse(int visibility) {
        this.container.setVisibility(visibility);
        // Any visibility other than VISIBLE shows the expand icon.
        this.expandIcon.setImageResource((visibility == VISIBLE) ? R.drawable.ic_collapse : R.drawable.ic_expand);
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(Filter filter, Collection<FilterItem> items);
    }

    public interface OnCollapseChangeListener {
        void onCollapseChanged(Filter filter, int visibility);
    }
}
