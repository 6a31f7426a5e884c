/*
 * Text view that acts as a checkable button and paints its background and text colors from its
 * checked state. setChecked is the one path for changes: it stores the flag, repaints through
 * onSetChecked, and calls the listener. Subclasses override onSetChecked for other colors and
 * onPerformClick for other click rules; by default a click only turns the button on.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import co.renmevex.android.app.R;

public class FysCheckButton extends AppCompatTextView implements Checkable {
    /**
     * The starting value is not painted; the colors are applied only when setChecked is first
     * called.
     */
    protected boolean checked = false;
    protected OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FysCheckButton v, boolean isChecked);
    }

    public FysCheckButton(Context context) {
        super(context);
    }

    public FysCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FysCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    protected void onSetChecked(boolean checked) {
        this.setBackgroundColor(getResources().getColor(
                checked ? R.color.primary : R.color.fys_white));
        this.setTextColor(getResources().getColor(
                checked ? R.color.fys_white : R.color.fys_default_gray));
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
        this.onSetChecked(checked);

        if (listener != null) {
            // The listener is called on every setChecked call, even when the value is unchanged.
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void toggle() {
        this.setChecked(!this.isChecked());
    }

    protected void onPerformClick() {
        if (!this.isChecked()) {
            this.toggle();
        }
    }

    @Override
    public boolean performClick() {
        this.onPerformClick();
        // The state changes before super.performClick, so any OnClickListener already sees the new
        // checked value.
        return super.performClick();
    }
}
