/*
 * Supplies the pages of a property detail pager. The property page always comes first, a project
 * page follows when id is valid, and a neighborhood page follows when nid is valid. The
 * constructor injects three fragments and fixes TITLES, whose length is the page count and whose
 * strings decide which fragment sits at position 1. getItem and instantiateItem both record each
 * page in pageReferenceMap and attach the scroll listener, while destroyItem drops the entry.
 * Pages that already exist never receive a listener set later, so setScrollListener has to be
 * called before pages are created.
 */
package co.renmevex.android.app.ui.screens.property.details;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import co.renmevex.android.app.App;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.ScrollableFragment;
import co.renmevex.android.app.ui.screens.neighborhood.NeighborhoodFragment;
import co.renmevex.android.app.ui.screens.project.ProjectFragment;
import co.renmevex.android.app.ui.utils.BundleUtil;
import co.renmevex.android.app.ui.utils.ValidatorUtil;

import java.util.HashMap;

import javax.inject.Inject;

public class PropertyDetailPagerAdapter extends FragmentStatePagerAdapter {
  private Context context;
  private String[] TITLES;
  /**
   * Maps a position to its live page; filled in getItem and instantiateItem and cleared in
   * destroyItem.
   */
  private HashMap<Integer, ScrollableFragment> pageReferenceMap = new HashMap<>();
  private ScrollableFragment.OnScrolledListener listener;

  @Inject
  PropertyDetailsFragment mPropertyDetailFragment;

  @Inject
  ProjectFragment mProjectFragment;

  @Inject
  NeighborhoodFragment mNeighborhoodFragment;

  public PropertyDetailPagerAdapter(FragmentManager fm, String id, String nid, Context context) {
    super(fm);

    // Must run before getItem, because the three fragment fields stay null until injection.
    App.getApplicationComponent().inject(this);

    this.context = context;

    // For example, a valid id with an invalid nid gives the titles property and project, so there
    // are two pages.
    if (ValidatorUtil.isIdValid(id) && ValidatorUtil.isIdValid(nid)) {
      TITLES = new String[]{context.getString(R.string.property),
          context.getString(R.string.project),
          context.getString(R.string.neighborhood)};
    }
    else if (ValidatorUtil.isIdValid(id) && !ValidatorUtil.isIdValid(nid)){
      TITLES = new String[]{context.getString(R.string.property),
          context.getString(R.string.project)};
    }
    else if (!ValidatorUtil.isIdValid(id) && ValidatorUtil.isIdValid(nid)){
      TITLES = new String[]{context.getString(R.string.property),
          context.getString(R.string.neighborhood)};
    }
    else
      TITLES = new String[]{context.getString(R.string.property)};
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return TITLES[position];
  }

  @Override
  public int getCount() {
    return TITLES.length;
  }

  @Override
  public Fragment getItem(int position) {
    ScrollableFragment scrollableFragment = null;
    switch (position) {
      case 0:
        // Tags the page with its position and with whether it is the only page; when neither id is
        // valid, getCount() is 1 and EXTRA_ONE_PAGE is true.
        scrollableFragment = (ScrollableFragment) BundleUtil.putInt(mPropertyDetailFragment, PropertyDetailsFragment.EXTRA_PAGE_POSITION, position);
        scrollableFragment = (ScrollableFragment) BundleUtil.putBoolean(scrollableFragment, PropertyDetailsFragment.EXTRA_ONE_PAGE, getCount() == 1);
        break;
      case 1:
        // The second page is the neighborhood when there is no project page
        if (TITLES[1].equals(context.getString(R.string.neighborhood))) {
          scrollableFragment =  (ScrollableFragment) BundleUtil.putInt(mNeighborhoodFragment, NeighborhoodFragment.EXTRA_PAGE_POSITION, position);
        }
        else {
          scrollableFragment = (ScrollableFragment) BundleUtil.putInt(mProjectFragment, ProjectFragment.EXTRA_PAGE_POSITION, position);
        }
        break;
      case 2:
        // Position 2 exists only when all three titles are present, so it is always the
        // neighborhood.
        scrollableFragment = (ScrollableFragment) BundleUtil.putInt(mNeighborhoodFragment, NeighborhoodFragment.EXTRA_PAGE_POSITION, position);
        break;
    }

    if (listener != null) {
      scrollableFragment.setOnScrolledListener(listener);
    }

    pageReferenceMap.put(position, scrollableFragment);
    return scrollableFragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removing the entry before super runs keeps getFragment from returning a page the pager is
    // discarding.
    pageReferenceMap.remove(position);
    super.destroyItem(container, position, object);
  }

  /**
   * Returns null for a position that is not currently instantiated.
   */
  public FysFragment getFragment(int position){
    return pageReferenceMap.get(position);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // FragmentStatePagerAdapter returns an existing fragment here without calling getItem, for
    // example after state is restored, so the map and listener are refreshed here as well.
    ScrollableFragment fragment = (ScrollableFragment) super.instantiateItem(container, position);
    pageReferenceMap.put(position, fragment);

    if (listener != null){
      fragment.setOnScrolledListener(listener);
    }
    return fragment;
  }

  public void setScrollListener(ScrollableFragment.OnScrolledListener listener){
    this.listener = listener;
  }
}
