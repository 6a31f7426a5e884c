/*
 * FysCheckButton that paints the register primary color when checked, keeping the same text colors
 * as the base class.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import co.renmevex.android.app.R;

public class FysRegisterCheckButton extends FysCheckButton {
    public FysRegisterCheckButton(Context context) {
        super(context);
        // This matches the base default; as in the base class, no colors are painted until the
        // first setChecked.
        this.checked = false;
    }

    public FysRegisterCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checked = false;
    }

    public FysRegisterCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.checked = false;
    }

    @Override
    protected void onSetChecked(boolean checked) {
        this.setBackgroundColor(getResources().getColor(
                checked ? R.color.fys_register_primary : R.color.fys_white));
        this.setTextColor(getResources().getColor(
                checked ? R.color.fys_white : R.color.fys_default_gray));
    }
}
