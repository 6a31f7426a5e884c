/*
 * Frame layout that reports the start and end of a touch to an optional listener, while passing
 * every event on to its children unchanged.
 */
package co.renmevex.android.app.ui.screens.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
    private OnTouchListener onTouchListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public interface OnTouchListener {
        void onTouch();

        void onRelease();
    }

    public void setTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the children see the event, so the listener fires even when the map consumes
        // the gesture; up and cancel both count as a release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onTouchListener != null) onTouchListener.onTouch();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onTouchListener != null) onTouchListener.onRelease();
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
