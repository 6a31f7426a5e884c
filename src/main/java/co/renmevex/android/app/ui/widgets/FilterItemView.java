/*
 * Shows one FilterItem as a row with a checkbox, its name and a count, and keeps the checkbox in
 * step with the item's checked flag. setItem must be called before setItemChecked, toggle or
 * getItemId, because each of them reads the item field. A click anywhere on the row calls toggle.
 * toggle passes the opposite of the checkbox state to setItemChecked, which writes the flag into
 * the item, redraws the row and tells the listener only when the state really changed.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.filter.FilterItem;

import com.google.common.base.Optional;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class FilterItemView extends RelativeLayout {
    @BindView(R.id.view_filter_item_checkbox)
    CheckBox checkBox;
    @BindView(R.id.view_filter_item_number_textview)
    TextView numberTextView;
    @BindView(R.id.view_filter_item_name_textview)
    TextView nameTextView;

    private FilterItem item;
    /**
     * Absent means no callback is made; passing null to setOnCheckedChangeListener sets it back to
     * absent.
     */
    private Optional<OnCheckedChangeListener> onCheckedChangeListener = Optional.absent();

    public FilterItemView(Context context) {
        super(context);
        initView();
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_item, this)
                .setOnClickListener(view -> toggle());
        // Binding must follow inflation so the @BindView fields can find their views in the
        // inflated layout.
        ViewBindingUtils.bind(this);
    }

    private void updateFilterItemView() {
        checkBox.setChecked(item.isChecked());
        nameTextView.setText(item.getName());

        int number = item.getNumber();
        // Counts above 999 are capped for display, so 1200 shows as "999+" and 42 shows as "42".
        numberTextView.setText(number > 999 ? "999+" : String.valueOf(number));
        // INVISIBLE rather than GONE hides the count on checked rows but keeps its space, so the
        // row layout does not shift.
        numberTextView.setVisibility(item.isChecked() ? View.INVISIBLE : View.VISIBLE);
    }

    public void setItem(FilterItem item) {
        this.item = item;
        updateFilterItemView();
    }

    public void setItemChecked(boolean checked) {
        // The old state is read from the checkbox before the item changes. Setting the same value
        // again still redraws the row but does not notify the listener.
        boolean oldState = this.checkBox.isChecked();
        this.item.setChecked(checked);
        updateFilterItemView();
        if ((oldState != checked) && onCheckedChangeListener.isPresent()) {
            onCheckedChangeListener.get().onCheckedChanged(item);
        }
    }

    public String getItemId() {
        return item.getId();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = Optional.fromNullable(listener);
    }

    public void toggle() {
        setItemChecked(!checkBox.isChecked());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FilterItem item);
    }
}
