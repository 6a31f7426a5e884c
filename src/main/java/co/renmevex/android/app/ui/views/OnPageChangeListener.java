/*
 * Adapter for ViewPager page changes that leaves the scroll callbacks empty, so a subclass needs
 * to implement only onPageSelected, which receives the selected page index.
 */
package co.renmevex.android.app.ui.views;

import androidx.viewpager.widget.ViewPager;

public abstract class OnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No implementation
    }

    @Override
    public abstract void onPageSelected(int page);

    @Override
    public void onPageScrollStateChanged(int state) {
        // No implementation
    }

}
