/*
 * Vertical layout that cuts long text to five lines and offers a show more / show less control
 * that toggles full length. After inflation it looks up child views with the ids expandable_text,
 * expand_collapse and expandable_background. The text view and the background view always get the
 * same text and line limit, and the background shows the background_expandable drawable only while
 * collapsed. setText flags a relayout. The next onMeasure estimates the line count, and if the
 * count exceeds the limit, it shows the control and applies the limit. The per-row setText
 * overload restores the collapsed state from a SparseBooleanArray keyed by position.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.utils.ResHelper;

/**
 * Base class for visible expandable text views
 */

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextView.class.getSimpleName();

    /**
     * Copied into maxCollapsedLines by init. Nothing in this class sets another value.
     */
    private static final int MAX_COLLAPSED_LINES = 5;
    /**
     * Starts collapsed. onClick flips it, and the per-row setText replaces it.
     */
    private boolean collapsed = true;
    private int maxCollapsedLines;

    protected TextView tv;
    protected TextView button;
    protected TextView background;

    /**
     * Set by setText and cleared by the next measure that runs while the view is not GONE.
     */
    private boolean relayout;

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setOrientation(int orientation) {
        // Horizontal orientation is refused with an exception. init sets VERTICAL.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {

        // For short text the control stays hidden, so taps on the text do nothing.
        if (button.getVisibility() != View.VISIBLE) {
            return;
        }

        // Toggle collapsed
        collapsed = !collapsed;
        button.setText(collapsed ? getResources().getString(R.string.show_more) : getResources().getString(R.string.show_less));
        if (collapsed) {
            background.setBackgroundResource(R.drawable.background_expandable);
        } else {
            background.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // Adjust the maximum number of lines displayed
        tv.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
        // The background gets the same limit as the text view so the two stay in step.
        background.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only from here on. Calling setText before inflation finishes would
        // hit a null tv, which is why getText guards against it.
        findViews();
    }

    // implements the ellipsis functionality
// height measurement cascades from the inner elements to the outer elements
// the ellipsis must be called before super measures to provide an accurate
// height measurement, another onMeasure will be called after the super measurement.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Relayout if necessary

        // If the text has changed or the contents are empty make a relayout
        if (relayout && (getVisibility() != GONE)) {
            // Cleared first so that later measures take the plain path until the text changes
            // again.
            relayout = false;
            button.setVisibility(GONE);
            background.setVisibility(GONE);
            // Show the full text while measuring
            tv.setMaxLines(Integer.MAX_VALUE);
            background.setMaxLines(Integer.MAX_VALUE);
            // The first pass runs with no line limit and with the control and background hidden.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // If the number of lines of the string is greater than the number of
            // lines we want to display (maxCollapsedLines), then enabled the button
            final int lineCount = getLineCount(tv);
            // When the text fits, the method returns with the control and background still GONE
            // and the full text shown.
            if (lineCount <= maxCollapsedLines) {
                // There's no need to collapse, difference is not big enough
                return;
            }

            // When expanded, the text keeps unlimited lines, but the control is still shown so the
            // user can collapse it again.
            if (collapsed) {
                // Set the number of lines to display
                tv.setMaxLines(maxCollapsedLines);
                background.setMaxLines(maxCollapsedLines);
            }

            // Re-measure
            button.setVisibility(VISIBLE);
            background.setVisibility(VISIBLE);
            // The second pass measures again with the control visible and the limit applied.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null or empty text hides the whole view. Any other text shows it and forces a new line count
     * on the next measure.
     */
    public void setText(CharSequence text) {
        relayout = true;
        tv.setText(text);
        background.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setText(CharSequence text, SparseBooleanArray sparseBooleanArray, int position) {
        // A position with no stored entry defaults to collapsed.
        boolean collapsed = sparseBooleanArray.get(position, true);
        this.clearAnimation();
        this.collapsed = collapsed;
        this.button.setText(collapsed ? getResources().getString(R.string.show_more) : getResources().getString(R.string.show_less));
        if (this.collapsed) {
            background.setBackgroundResource(R.drawable.background_expandable);
        } else {
            background.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        setText(text);
        // Resets the height to wrap content so the view can grow or shrink with the new text. This
        // needs layout params, so the view must already be attached to a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        if (tv == null) {
            return "";
        }
        return tv.getText();
    }

    private void init(AttributeSet attrs) {
        maxCollapsedLines = MAX_COLLAPSED_LINES;
        setOrientation(VERTICAL);
        // Hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    private void findViews() {
        tv = findViewById(R.id.expandable_text);
        tv.setOnClickListener(this);

        button = findViewById(R.id.expand_collapse);
        button.setText(collapsed ? getResources().getString(R.string.show_more) : getResources().getString(R.string.show_less));
        button.setOnClickListener(this);

        background = findViewById(R.id.expandable_background);
        if (collapsed) {
            background.setBackgroundResource(R.drawable.background_expandable);
        } else {
            background.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Estimates the line count from the width of the text drawn on a single line at
     * text_size_small, divided by the screen width minus twice the two margins, plus one, and
     * truncated. Example: text 2500 px wide, a 1080 px screen and margins of 16 and 24 give 1080 -
     * 80 = 1000, then 2.5 + 1 = 3.5, which truncates to 3.
     */
    private int getLineCount(TextView textView) {
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small));
        textPaint.getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bounds);
        int width = (int) Math.ceil(bounds.width());
        final int rightMargin = (int) getResources().getDimension(R.dimen.material_right_margin);
        final int detailMargin = (int) getResources().getDimension(R.dimen.margin_property_detail);
        final int maxViewWidth = ResHelper.getDisplayWidthInPixel(getContext()) - (rightMargin + detailMargin) * 2;
        return (int) (((float) width / maxViewWidth) + 1);
    }
}
