/*
 * Grid recycler whose column count follows its width. At construction it reads a target column
 * width from the android:columnWidth attribute and installs a GridLayoutManager with one span.
 * Each measure pass then sets the span count to the number of whole columns that fit. Without the
 * attribute, the grid stays at one span.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

public class AutoFitRecyclerView extends ObservableRecyclerView implements Scrollable {

    /**
     * -1 means the width is unset, and onMeasure then leaves the span count alone.
     */
    private int columnWidth = -1;
    private GridLayoutManager manager;

    public AutoFitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // The width is read as a pixel size, with -1 when the attribute is absent.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        manager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (columnWidth > 0) {
            // Example: a 1080 px width with 320 px columns gives 1080 / 320 = 3 spans. A view
            // narrower than one column still gets 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            manager.setSpanCount(spanCount);
        }
    }

    public int getVerticalOffset() {
        // Makes the protected scroll-offset computation available to outside callers.
        return super.computeVerticalScrollOffset();
    }

}
