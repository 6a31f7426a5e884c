/*
 * Fragment base for content whose owner can scroll it to a vertical position and that reports
 * scrolling to a single listener; setting a new listener replaces the previous one.
 */
package co.renmevex.android.app.ui.screens;

public abstract class ScrollableFragment extends FysFragment {

    protected OnScrolledListener scrollListener;
    /**
     * Set by subclasses and returned as is by getTitle; it is null until a subclass assigns it.
     */
    protected String title;

    public ScrollableFragment() { super(); }

    public abstract void scrollVerticallyTo(int yPosition);

    public void setOnScrolledListener(OnScrolledListener listener) {
        scrollListener = listener;
    }

    public String getTitle() {
        return title;
    }

    public interface OnScrolledListener {
        void onScrolled(int x, int y);
    }
}
