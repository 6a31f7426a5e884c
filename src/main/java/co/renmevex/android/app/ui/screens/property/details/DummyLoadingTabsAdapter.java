package co.renmevex.android.app.ui.screens.property.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Gives the loading tab strip its titles before the detail is loaded. Its pages are empty
 * fragments.
 */
public class DummyLoadingTabsAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public DummyLoadingTabsAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
