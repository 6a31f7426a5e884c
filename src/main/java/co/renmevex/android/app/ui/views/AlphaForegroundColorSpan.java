package co.renmevex.android.app.ui.views;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * A foreground colour span whose opacity can be changed after it is created. The alpha takes
 * effect the next time the text is laid out, for example when the span is set again.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    /**
     * 0 is transparent and 1 is the colour's own opacity.
     */
    private float alpha = 1f;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    /**
     * Values outside 0..1 are clamped.
     */
    public void setAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        int color = getForegroundColor();
        textPaint.setColor(Color.argb(Math.round(Color.alpha(color) * alpha),
                Color.red(color), Color.green(color), Color.blue(color)));
    }
}
