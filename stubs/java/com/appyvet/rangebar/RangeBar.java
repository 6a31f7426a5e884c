/*
 * Stand-in for com.appyvet.rangebar (not served here), written for this project: a small working
 * range bar. Its ticks run from tickStart to tickEnd by tickInterval; it selects a range of tick
 * indices (or, with the range disabled, a single pin reported as the right one) and reports each
 * change to its listener. Dragging moves the pin nearest to the touch to the nearest tick.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a left and right tick index, set by setRangePinsByIndices or by a touch that snaps to the
 * nearest tick and moves the closer pin, and reports each change with the ticks' values as text.
 * With ranges off, the left pin stays at 0. The default attributes, 0 to 5 by 1, give six ticks.
 * Drawing is only a grey line, a coloured span and round pins, with no tick marks or value labels
 * as the library draws.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final float tickStart;
    private final float tickInterval;
    private final int tickCount;
    private boolean isRangeBar;
    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        tickStart = a.getFloat(R.styleable.RangeBar_tickStart, 0);
        float tickEnd = a.getFloat(R.styleable.RangeBar_tickEnd, 5);
        tickInterval = a.getFloat(R.styleable.RangeBar_tickInterval, 1);
        isRangeBar = a.getBoolean(R.styleable.RangeBar_rangeBar, true);
        a.recycle();
        tickCount = (int) ((tickEnd - tickStart) / tickInterval) + 1;
        rightIndex = tickCount - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRangeBarEnabled(boolean isRangeBar) {
        this.isRangeBar = isRangeBar;
        invalidate();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        if (leftPinIndex < 0 || rightPinIndex >= tickCount || leftPinIndex > rightPinIndex) {
            throw new IllegalArgumentException("Pin index " + leftPinIndex + ", " + rightPinIndex
                    + " is out of bounds of " + tickCount + " ticks");
        }
        leftIndex = isRangeBar ? leftPinIndex : 0;
        rightIndex = rightPinIndex;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueAt(leftIndex), valueAt(rightIndex));
        }
    }

    private String valueAt(int index) {
        float value = tickStart + index * tickInterval;
        return value == (long) value ? Long.toString((long) value) : Float.toString(value);
    }

    private float xOf(int index) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (tickCount < 2 ? 0 : width * index / (tickCount - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int tick = Math.round((event.getX() - getPaddingLeft()) / width * (tickCount - 1));
        tick = Math.max(0, Math.min(tickCount - 1, tick));
        boolean moveLeft = isRangeBar && Math.abs(tick - leftIndex) < Math.abs(tick - rightIndex);
        if (moveLeft && tick != leftIndex) {
            setRangePinsByIndices(tick, rightIndex);
        } else if (!moveLeft && tick != rightIndex && tick >= leftIndex) {
            setRangePinsByIndices(leftIndex, tick);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(4);
        canvas.drawLine(xOf(0), y, xOf(tickCount - 1), y, paint);
        paint.setColor(Color.rgb(0, 121, 107));
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        if (isRangeBar) {
            canvas.drawCircle(xOf(leftIndex), y, 16, paint);
        }
        canvas.drawCircle(xOf(rightIndex), y, 16, paint);
    }
}
