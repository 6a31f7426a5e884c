/*
 * Builds the discover screen, a carousel of preset places above a search field, with two pairs of
 * toggle buttons, a search icon and a map icon. Views are bound before the presenter is created,
 * because creating it immediately calls back into updateCarousel, which uses the pager, indicator
 * and search text. Swiping the carousel copies the selected place's title into the search text,
 * and the map icon can replace that text with the device's address through setSearchEditText. The
 * search icon passes the text and the four toggle states to the presenter, and destroying the view
 * disposes the presenter's pending location lookup.
 */
package co.renmevex.android.app.ui.screens.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.search.SearchViewActivity;
import co.renmevex.android.app.ui.views.OnPageChangeListener;
import co.renmevex.android.app.ui.widgets.DiscoverButton;

import com.google.android.material.snackbar.Snackbar;
import com.viewpagerindicator.LinePageIndicator;

import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class DiscoverFragment extends FysFragment implements DiscoverPresenter.View {

    public static final String TAG = DiscoverFragment.class.getSimpleName();
    @BindView(R.id.discover_rent_button)
    DiscoverButton rentTextView;
    @BindView(R.id.discover_sell_button)
    DiscoverButton sellTextView;
    @BindView(R.id.discover_residential_button)
    DiscoverButton residentialTextView;
    @BindView(R.id.discover_commercial_button)
    DiscoverButton commercialTextView;
    @BindView(R.id.discover_search_text)
    TextView searchEditText;
    @BindView(R.id.discover_search_button)
    View searchIcon;
    @BindView(R.id.discover_map_icon)
    View mapIcon;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator)
    LinePageIndicator indicator;
    @BindView(R.id.logo)
    View logo;

    DiscoverPresenter discoverPresenter;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // Must run before the presenter is created, since updatePlaces below reaches these fields
        // in the same call.
        ViewBindingUtils.bind(this, view);

        discoverPresenter = new DiscoverPresenter(this);
        // Calls back into updateCarousel straight away, so the carousel and search text are filled
        // before this method returns.
        discoverPresenter.updatePlaces(requireContext());

        // Pairs rent with sell and residential with commercial, so each pair acts as its own
        // group.
        setEventDiscoverButton(rentTextView, sellTextView);
        setEventDiscoverButton(residentialTextView, commercialTextView);
        // The initial state is rent plus residential. check() is called directly, so the click
        // listeners do not run here.
        rentTextView.check();
        residentialTextView.check();

        // Tapping the search text opens SearchViewActivity rather than editing in place; the text
        // here is only ever set from code.
        searchEditText.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchViewActivity.class)));
        searchIcon.setOnClickListener(v -> onClickSearch());
        mapIcon.setOnClickListener(v -> onClickMapIcon());

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The presenter consumes the result when its location helper recognises the request code;
        // only other codes reach the default handling.
        if (discoverPresenter.onRequestPermissionsResult(requestCode))
            return;

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void updateCarousel(List<DiscoverPlace> places) {
        pager.setAdapter(new DiscoversPagerAdapter(places));
        indicator.setViewPager(pager);
        // Assumes the list has at least one place; ListPlace supplies seven. Page 0 is shown
        // first, and the listener below reacts only to later page changes.
        searchEditText.setText(places.get(0).getTitle());

        pager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String searchText = places.get(position).getTitle();
                searchEditText.setText(searchText);
            }
        });
    }

    @Override
    public void setSearchEditText(String searchText) {
        searchEditText.setText(searchText);
    }

    @Override
    public void showMessageRequestAddressError() {
        Snackbar.make(pager, R.string.no_internet_connection, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops a geocode result that arrives later from writing into views that
        // are being torn down.
        discoverPresenter.unSubscribeMainThread();
        super.onDestroyView();
    }

    public void onClickSearch() {
        String searchText = searchEditText.getText().toString();
        // Argument order matters: the sell button is passed as the presenter's isBuyChecked,
        // followed by commercial and then residential.
        discoverPresenter.search(requireContext(), getBus(), searchText, rentTextView.isCheck(), sellTextView.isCheck(), commercialTextView.isCheck(), residentialTextView.isCheck());
    }

    /**
     * Makes a pair behave like radio buttons that can also both be off. Tapping a checked button
     * unchecks it. Tapping an unchecked one unchecks its partner first and then checks itself, so
     * at most one of the pair is checked at any time.
     */
    public void setEventDiscoverButton(DiscoverButton discoverButton1, DiscoverButton discoverButton2) {
        discoverButton1.setOnClickListener(v -> {
            if (discoverButton1.isCheck()) {
                discoverButton1.unCheck();
            } else {
                discoverButton2.unCheck();
                discoverButton1.check();
            }
        });
        discoverButton2.setOnClickListener(v -> {
            if (discoverButton2.isCheck()) {
                discoverButton2.unCheck();
            } else {
                discoverButton1.unCheck();
                discoverButton2.check();
            }
        });
    }

    /**
     * Inflates one page per place. Each instantiateItem rebinds the two fields below, so they
     * point only at the most recently created page.
     */
    public class DiscoversPagerAdapter extends PagerAdapter {

        @BindView(R.id.discover_item_name)
        TextView itemName;
        @BindView(R.id.discover_item_image)
        ImageView itemImage;

        private List<DiscoverPlace> listDiscoverPlace;

        DiscoversPagerAdapter(List<DiscoverPlace> list) {
            listDiscoverPlace = list;
        }

        @Override
        public int getCount() {
            return listDiscoverPlace.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for a page is its root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.dicovers_viewpager_item, container, false);
            ViewBindingUtils.bind(this, view);

            DiscoverPlace discoverPlace = listDiscoverPlace.get(position);
            itemName.setText(discoverPlace.getTitle());
            itemImage.setImageResource(discoverPlace.getImageRes());
            // The page has to be attached to the container and returned, or the pager shows
            // nothing for that position.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * All location work, including the permission prompt, happens inside the presenter.
     */
    public void onClickMapIcon() {
        discoverPresenter.onClickIconMap(requireContext());
    }

}
