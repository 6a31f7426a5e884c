/*
 * Text view used as a two-state toggle that is driven from code. check sets the flag and paints a
 * white background, unCheck clears the flag and makes the background transparent, and isCheck
 * reports the flag. Nothing in this class changes the state on a click.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import co.renmevex.android.app.R;

public class DiscoverButton extends AppCompatTextView {

    private boolean isChecked = false;

    public DiscoverButton(Context context) {
        super(context);
    }

    public DiscoverButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void check() {
        isChecked = true;
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fys_white));
    }

    public void unCheck() {
        isChecked = false;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isCheck() {
        return isChecked;
    }
}
