/*
 * Shows one FilterView row per filter that has at least one item, and remembers whether each row
 * is expanded or collapsed when rows are rebound. setFilters drops empty filters and refreshes the
 * list. onBindViewHolder gives each row both listeners and restores its remembered state, keyed by
 * filter name. A value change in any row is posted on the Otto bus as a FilterChangeEvent.
 */
package co.renmevex.android.app.ui.screens.filter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.ui.events.FilterChangeEvent;
import co.renmevex.android.app.ui.widgets.FilterView;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PropertyFilterListAdapter
        extends RecyclerView.Adapter<PropertyFilterListAdapter.ViewHolder> {
    private List<Filter> filters = Collections.emptyList();
    /**
     * Holds the last visibility each row reported, keyed by filter name, so two filters with the
     * same name share one entry. setFilters never clears it, so states carry over when the list is
     * replaced.
     */
    private HashMap<String, Integer> collapseMap = new HashMap<>();
    private final Bus bus;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final FilterView filterView;

        /*package*/ ViewHolder(FilterView view) {
            super(view);
            this.filterView = view;
        }
    }

    public PropertyFilterListAdapter(Bus bus) {
        this.bus = bus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final FilterView view = new FilterView(parent.getContext());
        return new ViewHolder(view);
    }

    public void setFilters(List<Filter> filters) {
        // Builds a fresh list on each call, so the caller's list is not kept. For example, three
        // filters where one has zero items give getItemCount() of 2.
        this.filters = new ArrayList<>();
        for (Filter filter: filters) {
            if (filter.getItems().size() > 0) {
                this.filters.add(filter);
            }
        }
        notifyDataSetChanged();
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Filter filter = filters.get(position);
        holder.filterView.setFilter(filter);
        holder.filterView.setOnFilterChangeListener(mOnFilterChangeListener);
        holder.filterView.setOnCollapseChangeListener(mOnCollapseChangeListener);
        // A state the user already set wins. Otherwise only the first row starts VISIBLE and every
        // other row starts GONE.
        if (collapseMap.containsKey(filter.getName())) {
            holder.filterView.collapse(collapseMap.get(filter.getName()));
        } else {
            holder.filterView.collapse(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private final FilterView.OnFilterChangeListener mOnFilterChangeListener =
            new FilterView.OnFilterChangeListener() {
        @Override
        public void onFilterChanged(Filter filter, Collection<FilterItem> values) {
            // One listener serves every row. It posts the adapter's current filter list together
            // with the changed filter and its selected values.
            bus.post(new FilterChangeEvent(filters, filter, values));
        }
    };

    /**
     * Stores the visibility a FilterView reports, so the row looks the same when it is recycled or
     * rebound.
     */
    private final FilterView.OnCollapseChangeListener mOnCollapseChangeListener =
            (filter, visibility) -> collapseMap.put(filter.getName(), visibility);
}
