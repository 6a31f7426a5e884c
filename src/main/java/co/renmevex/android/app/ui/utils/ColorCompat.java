package co.renmevex.android.app.ui.utils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import co.renmevex.android.app.R;

/**
 * Colour ints for views whose colour is set in code, read through ContextCompat so the theme-free
 * lookup works on every API level.
 */
public class ColorCompat {

    /**
     * Background of the search button on the search criteria screen.
     */
    @ColorInt
    public static int getSearchButtonColor(Context context) {
        return ContextCompat.getColor(context, R.color.accent);
    }

    /**
     * Text of the match count shown above the property list.
     */
    @ColorInt
    public static int getSearchCountTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.primary);
    }

    /**
     * Text of the "new" badge on property cards and the property detail page.
     */
    @ColorInt
    public static int getNewBadgeTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.accent);
    }

    /**
     * Text of the match count in the filter drawer.
     */
    @ColorInt
    public static int getFilterCountTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.primary);
    }
}
