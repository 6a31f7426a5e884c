/*
 * Text field for whole amounts shown as ฿ followed by comma-grouped digits. An input filter
 * rejects any edit whose result is not an optional ฿ followed by at most 15 digits or commas.
 * After each accepted change, onTextChanged reparses the text through getPrice and rewrites it as,
 * for example, "฿12,345", with the cursor at the end. getPrice strips the sign and the commas and
 * returns 0 for empty text.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrencyEditText extends AppCompatEditText {

    /**
     * Groups with commas whatever the device's locale, since the filter and getPrice read commas.
     */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Re-entry guard. setText in handleCurrencyAmount fires onTextChanged again, and this flag
     * makes the nested call return without acting.
     */
    private boolean editing;

    public CurrencyEditText(Context context) {
        super(context);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public long getPrice() {
        String s = getText().toString().replace("฿", "").replaceAll(",", "");
        // Example: "฿1,250" becomes "1250", which becomes 1250.
        return s.isEmpty() ? 0 : Long.valueOf(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editing) {
            editing = true;
            handleCurrencyAmount();
            editing = false;
        }
    }

    private void init() {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalDigitsInputFilter();
        setFilters(filters);
    }

    private static String format(long price) {
        return "฿" + PRICE_FORMAT.format(price);
    }

    private void handleCurrencyAmount() {
        // Example: typing 5 after "฿1,234" gives "฿1,2345". getPrice reads 12345, and the text
        // becomes "฿12,345". Moving the selection to the end keeps the cursor after the last
        // digit.
        setText(format(getPrice()));
        setSelection(getText().length());
    }

    private static class DecimalDigitsInputFilter implements InputFilter {

        /**
         * The maximum number of digit or comma characters allowed after the optional ฿.
         */
        private static final int DIGITS_BEFORE_ZERO = 15;

        private final Pattern mPattern;

        DecimalDigitsInputFilter() {
            mPattern = Pattern.compile("[฿]?[,0-9]" + "{0," + DIGITS_BEFORE_ZERO + "}");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Accept the edit only if the resulting text still matches the pattern
            String newString = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString();
            Matcher matcher = mPattern.matcher(newString);
            if (matcher.matches()) {
                // A null return keeps the edit exactly as typed.
                return null;
            }

            if (TextUtils.isEmpty(source)) {
                // A rejected deletion returns the span it would have removed, so the old text
                // stays.
                return dest.subSequence(dstart, dend);
            }

            // A rejected insertion drops the new characters.
            return "";
        }
    }
}
