/*
 * Button that a click can check but never uncheck: clicking an unchecked button toggles it on, and
 * clicking a checked one does nothing. Only code can clear it.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class CheckOnlyFysButton extends FysButton {
    public CheckOnlyFysButton(Context context) {
        super(context);
    }

    public CheckOnlyFysButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckOnlyFysButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onPerformClick() {
        if (!isChecked()) {
            toggle();
        }
    }
}
