/*
 * ViewPager that decides on each touch whether to take it for paging, based on a list of tracked
 * child view ids. A touch inside the view with id firstId, and inside no other tracked view, goes
 * to normal paging. A touch inside any other tracked view, or outside all of them, is left to the
 * children. With no ids set, it behaves as a plain ViewPager.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PropertyDetailViewPager extends ViewPager {

    private ArrayList<Integer> childIds = new ArrayList<>();
    private int firstId;

    public PropertyDetailViewPager(Context context) {
        super(context);
    }

    public PropertyDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!childIds.isEmpty()) {
                boolean isAllOut = true;
                boolean onOtherChild = false;
                for (int res : childIds) {
                    // Ids with no matching view are skipped, so they affect neither flag.
                    View view = findViewById(res);
                    if (view != null) {
                        Rect rect = new Rect();
                        view.getHitRect(rect);
                        // The hit rect is in this pager's coordinates for direct children, which
                        // matches the event's local x and y.
                        boolean contains = rect.contains((int) event.getX(), (int) event.getY());
                        // a touch on any tracked child other than the first one is left to that child
                        onOtherChild = onOtherChild || (res != firstId && contains);
                        isAllOut = isAllOut && !contains;
                    }
                }
                if (onOtherChild || isAllOut) {
                    return false;
                }
            }

            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setChildId(ArrayList<Integer> childIds) {
        // Stores the given list as is; later changes to it by the caller take effect.
        this.childIds = childIds;
    }

    public void setFirstId(int id) {
        this.firstId = id;
    }
}
