/*
 * CoordinatorLayout behavior that keeps a FloatingActionButton above a Snackbar by moving the
 * button up as the snackbar rises.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    /**
     * The (Context, AttributeSet) constructor is the form CoordinatorLayout uses when a behavior
     * is named in layout XML.
     */
    public FloatingActionButtonBehavior(Context context, AttributeSet attributeSet) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // For a snackbar 120 px tall at rest (translation 0), the button moves to -120. While the
        // snackbar slides in at translation 120, the result is 0, and min never lets the button
        // move below its place.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
