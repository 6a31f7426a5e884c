package co.renmevex.android.app.ui.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes in pixels read from the display metrics, the system dimensions and the theme.
 */
public class ResHelper {

    /**
     * The display height, for example 1920 on a 1080x1920 portrait screen.
     */
    public static int getDisplayHeightInPixel(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The display width, for example 1080 on a 1080x1920 portrait screen.
     */
    public static int getDisplayWidthInPixel(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The system's status bar height (for example 63 or 72 px), or 0 when the system does not
     * define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The theme's action bar height (for example 168 px at 56 dp and xxhdpi), or 0 when the theme
     * does not set one.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data,
                    context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static float DpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
