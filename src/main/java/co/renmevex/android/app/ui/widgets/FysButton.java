/*
 * Variant of FysCheckButton that starts checked and flips its state on every click, where the base
 * class only turns itself on.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class FysButton extends FysCheckButton {
    public FysButton(Context context) {
        super(context);
        // Only the field is set here, so the checked colors appear after the first setChecked
        // call.
        this.checked = true;
    }

    public FysButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checked = true;
    }

    public FysButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.checked = true;
    }

    @Override
    protected void onPerformClick() {
        this.toggle();
    }
}
