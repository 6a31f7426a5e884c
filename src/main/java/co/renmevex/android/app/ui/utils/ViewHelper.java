/*
 * Static helpers that size image areas and app bars from the screen, write prices into text views,
 * slide views vertically, shorten large prices and draw map cluster markers into bitmaps. The
 * three sizing methods share one rule: in portrait the height equals the display width, giving a
 * square area, and in landscape it is the display height minus the status bar. The price methods
 * show the view only when a price is available and hide it with GONE otherwise.
 * createDrawableFromView inflates a marker layout and tints it, fills its texts through setText,
 * truncatePrice and applyCurrency, then measures, lays out and draws it onto a new bitmap. No
 * state is kept between calls.
 */
package co.renmevex.android.app.ui.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Price;
import co.renmevex.android.app.dto.utils.NumberUtils;
import co.renmevex.android.app.ui.screens.map.clustering.FysClusterItem;
import co.renmevex.android.app.ui.screens.property.PropertyConstants;

import com.google.android.material.appbar.AppBarLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ViewHelper {
    /**
     * Example: a 1080x1920 portrait screen with a 63 px status bar gets a 1080 px tall view, and a
     * 1920x1080 landscape screen gets 1080 - 63 = 1017 px. The width always matches the parent.
     * The params are LinearLayout ones.
     */
    public static void setImageHeight(Activity context, final View imageView) {

        final int height = ResHelper.getDisplayHeightInPixel(context);
        final int width = ResHelper.getDisplayWidthInPixel(context);
        final int statusBarHeight = ResHelper.getStatusBarHeight(context);
        final int viewImageHeight = height - statusBarHeight;
        final boolean landscape = width > height;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                landscape ? viewImageHeight : width);

        imageView.setLayoutParams(params);

    }

    /**
     * Returns the height that setImageHeight applies, so callers can size other views to match.
     * The formula is repeated in all three sizing methods, so a change to one must be made in all
     * three.
     */
    public static int getImageHeight(Activity context) {
        final int height = ResHelper.getDisplayHeightInPixel(context);
        final int width = ResHelper.getDisplayWidthInPixel(context);
        final int statusBarHeight = ResHelper.getStatusBarHeight(context);
        final int viewImageHeight = height - statusBarHeight;
        final boolean landscape = width > height;

        return landscape ? viewImageHeight : width;

    }

    /**
     * Same height rule as setImageHeight, but built as AppBarLayout params.
     */
    public static void setAppBarLayOutHeight(Activity context, final AppBarLayout appBarLayout) {

        final int height = ResHelper.getDisplayHeightInPixel(context);
        final int width = ResHelper.getDisplayWidthInPixel(context);
        final int statusBarHeight = ResHelper.getStatusBarHeight(context);
        final int viewImageHeight = height - statusBarHeight;
        final boolean landscape = width > height;

        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                landscape ? viewImageHeight : width);

        appBarLayout.setLayoutParams(params);

    }

    /**
     * Uses the default locale's integer format, which rounds away any fraction. Example: prefix
     * "From ", value 2500000 and currency "THB" give "From 2,500,000 THB" in a US locale. When the
     * price is unavailable, the old text stays and only the visibility changes.
     */
    public static void updatePrice(TextView textView, String prefix, Price price) {
        final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

        final int visibility = price.isAvailable() ? View.VISIBLE : View.GONE;

        if (price.isAvailable()) {
            textView.setText(prefix + numberFormat.format(NumberUtils.INSTANCE.toDouble(price.getValue())) + " " + price.getCurrency());
        }

        textView.setVisibility(visibility);
    }

    /**
     * Shows only the grouped number, without prefix or currency, and returns whether the view was
     * made visible, which is the price's availability.
     */
    public static boolean updatePrice(TextView textView, Price price) {
        final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

        final int visibility = price.isAvailable() ? View.VISIBLE : View.GONE;

        if (price.isAvailable()) {
            textView.setText(numberFormat.format(NumberUtils.INSTANCE.toDouble(price.getValue())));
        }

        textView.setVisibility(visibility);

        return visibility == View.VISIBLE;
    }

    /**
     * With both prices available, the sale line comes first and the rent line follows after a
     * newline, for example "3,000,000 THB sale" and then "15,000 THB rent". With one price, only
     * its line is shown. With neither, the text is set to empty and the view is GONE.
     */
    public static void updatePrice(TextView textView, String saleText, String rentText, Price salePrice, Price rentPrice) {
        final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

        final int visibility = salePrice.isAvailable() || rentPrice.isAvailable() ? View.VISIBLE : View.GONE;
        String priceText = "";

        if (salePrice.isAvailable()) {
            priceText = numberFormat.format(NumberUtils.INSTANCE.toDouble(salePrice.getValue())) + " " + salePrice.getCurrency() + " " + saleText;

            if (rentPrice.isAvailable()) {
                priceText += "\n" + numberFormat.format(NumberUtils.INSTANCE.toDouble(rentPrice.getValue())) + " " + rentPrice.getCurrency() + " " + rentText;
            }
        } else if (rentPrice.isAvailable()) {
            priceText = numberFormat.format(NumberUtils.INSTANCE.toDouble(rentPrice.getValue())) + " " + rentPrice.getCurrency() + " " + rentText;
        }

        textView.setText(priceText);
        textView.setVisibility(visibility);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
     */
    public static void setText(TextView textView, CharSequence charSequence, boolean visible) {
        textView.setText(charSequence);
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With keepSpace, a hidden view becomes INVISIBLE and keeps its place, so the views around it
     * do not shift.
     */
    public static void setText(TextView textView, CharSequence charSequence, boolean visible, boolean keepSpace) {
        if(keepSpace) {
            textView.setText(charSequence);
            textView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else {
            setText(textView, charSequence, visible);
        }
    }

    /**
     * Animates translationY from from to to, in pixels, over duration milliseconds. clearAnimation
     * first drops any view Animation attached to the view. The listener is optional.
     */
    public static void anim(View view, int from, int to, int duration, Animator.AnimatorListener listener) {
        view.clearAnimation();
        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", from, to);
        if (listener != null) {
            anim.addListener(listener);
        }

        anim.setDuration(duration);
        anim.start();
    }

    public static void anim(View view, int from, int to, int duration) {
        anim(view, from, to, duration, null);
    }

    public static void anim(View view, int from, int to) {
        // Uses the default duration of 200 ms and no listener.
        anim(view, from, to, 200, null);
    }

    /**
     * truncateMode true turns shortening off and always gives the full grouped integer. Otherwise:
     * 2,560,000 gives "2.5M", because it is floored to one decimal; 1,000,000 gives "1M", since
     * the trailing zero is dropped; 12,999 gives "12k", floored to whole thousands; and 9,999
     * stays "9,999". price is unboxed, so it must not be null.
     */
    public static String truncatePrice(Double price, boolean truncateMode) {
        if (!truncateMode && price >= 1000000) {

            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.FLOOR);

            return df.format(price / 1000000) + "M";
        }

        if (!truncateMode && price >= 10000) {

            DecimalFormat df = new DecimalFormat("#");
            df.setRoundingMode(RoundingMode.FLOOR);

            return df.format(price / 1000) + "k";
        }

        return NumberFormat.getIntegerInstance().format(price);
    }

    private static  String applyCurrency(String currency) {
        // The currency code is matched to "THB" ignoring case, which gives the baht sign. Any
        // other code is returned as is. currency must not be null.
        return currency.equalsIgnoreCase("THB") ? "฿" : currency;
    }

    /**
     * Picks the layout in priority order. Focused gets marker_viewed with no tint. Visited gets
     * marker_visited tinted primary. An item from the property list gets marker_visited tinted
     * accent. Anything else gets marker tinted primary. Every price shown comes from the first
     * property in the cluster.
     */
    public static Bitmap createDrawableFromView(Context context, FysClusterItem fysClusterItem, int lookingFor) {
        final boolean visited = fysClusterItem.isViewed();
        final boolean focused = fysClusterItem.isFocused();

        Bitmap returnedBitmap = null;
        View markerFys;

        // inflate the layout based on the visited flag
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (focused) {
            markerFys = inflater.inflate(R.layout.marker_viewed, null, false);
        } else if (visited) {
            markerFys = inflater.inflate(R.layout.marker_visited, null, false);

            // Change Background
            Drawable drawable = markerFys.findViewById(R.id.balloon).getBackground();
            // MULTIPLY multiplies the balloon's own colors by the tint, so the drawable's shading
            // stays visible.
            drawable.setColorFilter(context.getResources().getColor(R.color.primary), PorterDuff.Mode.MULTIPLY);
        } else if (fysClusterItem.isFromPropertyList() && (!visited && !focused)) {
            markerFys = inflater.inflate(R.layout.marker_visited,null,false);
            // Change Background
            Drawable drawable = markerFys.findViewById(R.id.balloon).getBackground();
            // The accent tint is the only thing that sets property-list items apart from visited
            // ones, since both use the same layout.
            drawable.setColorFilter(context.getResources().getColor(R.color.accent), PorterDuff.Mode.MULTIPLY);
        } else {
            markerFys = inflater.inflate(R.layout.marker, null, false);
            // Change Background
            Drawable drawable = markerFys.findViewById(R.id.balloon).getBackground();
            drawable.setColorFilter(context.getResources().getColor(R.color.primary), PorterDuff.Mode.MULTIPLY);
        }

        // Set Price and currency
        final TextView markerValue = markerFys.findViewById(R.id.marker_value);
        final TextView markerCurrency = markerFys.findViewById(R.id.marker_currency);
        // marker_count is used below without a null check, so every marker layout must contain it.
        final TextView markerNumberView = markerFys.findViewById(R.id.marker_count);
        // marker_type may be missing from a layout, which is why the next line checks it for null.
        final TextView markerTypeView = markerFys.findViewById(R.id.marker_type);

        // The type label comes from the first property and is hidden when that type name is empty.
        if (markerTypeView != null && !fysClusterItem.getPropertyList().isEmpty()) {
            setText(markerTypeView, fysClusterItem.getPropertyList().get(0).getTypeName(), !TextUtils.isEmpty(fysClusterItem.getPropertyList().get(0).getTypeName()));
        }

        // Set number of property in marker
        setText(markerNumberView, "" + fysClusterItem.getPropertyList().size(), fysClusterItem.getPropertyList().size() > 1);

        // An empty property list leaves the value and currency texts as the layout inflated them.
        if (!fysClusterItem.getPropertyList().isEmpty()) {
            // Project price
            if (ValidatorUtil.isIdValid(fysClusterItem.getProjectId())) {

                // 2: looking for rent
                if (lookingFor == PropertyConstants.RENT) {
                    // This branch runs only when the cluster has a valid project id, and it
                    // expects the first property's project to be non-null. The project's minimum
                    // rent price is tried first.
                    Price projectRentPrice = fysClusterItem.getPropertyList().get(0).getProject().getMinRentPrice();

                    if (projectRentPrice.isAvailable()) {
                        // focused is passed as truncateMode, so the focused marker shows the full
                        // amount while the others are shortened.
                        markerValue.setText(truncatePrice(NumberUtils.INSTANCE.toDouble(projectRentPrice.getValue()), focused));
                        markerCurrency.setText(applyCurrency(projectRentPrice.getCurrency()));
                    } else {
                        // Find in property if no project price
                        Price propertyRentPrice = fysClusterItem.getPropertyList().get(0).getRentPrice();

                        if (propertyRentPrice.isAvailable()) {
                            markerValue.setText(truncatePrice(NumberUtils.INSTANCE.toDouble(propertyRentPrice.getValue()), focused));
                            markerCurrency.setText(applyCurrency(propertyRentPrice.getCurrency()));
                        } else {
                            // Only the value text is replaced with the no-price string. The
                            // currency text keeps the layout's default.
                            markerValue.setText(context.getString(R.string.no_price));
                        }
                    }
                } else {
                    // Every lookingFor value other than RENT is treated as sale.
                    Price projectSalePrice = fysClusterItem.getPropertyList().get(0).getProject().getMinSalePrice();

                    if (projectSalePrice.isAvailable()) {
                        markerValue.setText(truncatePrice(NumberUtils.INSTANCE.toDouble(projectSalePrice.getValue()), focused));
                        markerCurrency.setText(applyCurrency(projectSalePrice.getCurrency()));
                    } else {
                        // Find in property if no project price
                        Price propertySalePrice = fysClusterItem.getPropertyList().get(0).getSalePrice();

                        if (propertySalePrice.isAvailable()) {
                            markerValue.setText(truncatePrice(NumberUtils.INSTANCE.toDouble(propertySalePrice.getValue()), focused));
                            markerCurrency.setText(applyCurrency(propertySalePrice.getCurrency()));
                        } else {
                            markerValue.setText(context.getString(R.string.no_price));
                        }
                    }
                }

            } else {
                // Property price
                if (lookingFor == PropertyConstants.RENT) {
                    Price propertyRentPrice = fysClusterItem.getPropertyList().get(0).getRentPrice();

                    if (propertyRentPrice.isAvailable()) {
                        markerValue.setText(truncatePrice(NumberUtils.INSTANCE.toDouble(propertyRentPrice.getValue()), focused));
                        markerCurrency.setText(applyCurrency(propertyRentPrice.getCurrency()));
                    } else {
                        markerValue.setText(context.getString(R.string.no_price));
                    }
                } else {
                    Price propertySalePrice = fysClusterItem.getPropertyList().get(0).getSalePrice();

                    if (propertySalePrice.isAvailable()) {
                        markerValue.setText(truncatePrice(NumberUtils.INSTANCE.toDouble(propertySalePrice.getValue()), focused));
                        markerCurrency.setText(applyCurrency(propertySalePrice.getCurrency()));
                    } else {
                        markerValue.setText(context.getString(R.string.no_price));
                    }
                }
            }
        }

        // A view that was just inflated has measured sizes of 0. As a MeasureSpec, 0 means
        // UNSPECIFIED with size 0, so the marker measures to its natural wrap-content size.
        markerFys.measure(markerFys.getMeasuredWidth(), markerFys.getMeasuredHeight());
        // Layout at the origin gives the view bounds, which draw needs. Without it the children
        // would not be positioned.
        markerFys.layout(0, 0, markerFys.getMeasuredWidth(), markerFys.getMeasuredHeight());
        markerFys.buildDrawingCache();

        // The bitmap takes exactly the measured size. Bitmap.createBitmap rejects a width or
        // height of 0, so the layout must measure to a non-empty size.
        returnedBitmap = Bitmap.createBitmap(markerFys.getMeasuredWidth(), markerFys.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Drawing onto a canvas backed by the bitmap copies the rendered marker into it. The view
        // itself is not kept.
        markerFys.draw(canvas);

        return returnedBitmap;
    }
}
