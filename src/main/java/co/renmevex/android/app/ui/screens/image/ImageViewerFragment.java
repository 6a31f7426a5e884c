/*
 * Embeddable image carousel made of a ViewPager of ImageFragment pages, an "n/total" counter, a
 * "no photos" message and a slot for an optional child fragment. Until setImageUrls runs, the
 * pager shows a single placeholder page from DefaultPagerAdapter. Several setters store their
 * values when the view does not exist yet, and onCreateView applies them. Tapped pages arrive on
 * the bus; an id match launches the full-screen activity, and its result scrolls the pager to the
 * photo last viewed there. URLs, page and viewer settings survive save and restore.
 */
package co.renmevex.android.app.ui.screens.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.events.ImageViewerReadyEvent;
import co.renmevex.android.app.ui.events.ViewFullscreenPhotoEvent;
import co.renmevex.android.app.ui.intents.FullScreenPhotoIntent;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.utils.IntentsUtil;
import co.renmevex.android.app.ui.utils.ResHelper;
import co.renmevex.android.app.ui.utils.ViewHelper;
import co.renmevex.android.app.ui.views.OnPageChangeListener;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import timber.log.Timber;

public class ImageViewerFragment extends FysFragment {
    private static final String TAG = ImageViewerFragment.class.getSimpleName();

    /**
     * Bundle keys that onSaveInstanceState writes and onRestoreInstanceState reads back.
     */
    private static final String IMAGE_URLS_KEY = "image.urls";
    private static final String CURRENT_PAGE_KEY = "current.page";
    private static final String SCALE_TYPE_KEY = "scale.type";
    private static final String ALLOW_FULLSCREEN_KEY = "allow.fullscreen";
    private static final String SHOW_PLACEHOLDER_KEY = "show.placeholder";

    /**
     * Request code that IntentsUtil derives from the full-screen layout id. onActivityResult acts
     * only on this code.
     */
    public static final int FULL_SCREEN_PHOTO_REQ = IntentsUtil.getRequestCode(R.layout.activity_full_screen_photo);

    @BindView(R.id.fragment_image_pager) ViewPager pager;
    @BindView(R.id.fragment_image_indicator) TextView indicator;
    @BindView(R.id.fragment_image_no_photos) TextView noPhotos;

    private List<String> imageUrls = Collections.emptyList();
    /**
     * Titles and descriptions match imageUrls by index and are passed unchanged to the full-screen
     * activity.
     */
    private List<String> imageTitles = Collections.emptyList();
    private List<String> imageDescription = Collections.emptyList();
    private int currentPage;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean allowFullscreen;
    private boolean showPlaceholder = true;

    /**
     * Absent until setImageUrls or onRestoreInstanceState builds an ImagePagerAdapter. When
     * absent, onCreateView uses the placeholder adapter.
     */
    private Optional<PagerAdapter> adapter = Optional.absent();
    private Optional<Fragment> optionalChildFragment = Optional.absent();
    /**
     * Start page requested before the fragment was added. It is read only in onCreateView.
     */
    private Optional<Integer> optionalInitialPage = Optional.absent();
    private Optional<ViewPager.OnPageChangeListener> optionalPageChangeListener = Optional.absent();

    private int id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        ViewBindingUtils.bind(this, view);

        // Sets the image height now and again after layout, in the posted runnable below.
        ViewHelper.setImageHeight(getActivity(), view);



        pager.setAdapter(adapter.or(getPagerAdapter()));
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(mPageListener);
        // Uses page 0 when setCurrentItem was not called before the view existed.
        pager.setCurrentItem(optionalInitialPage.or(0));


        // Fragment.getId() comes from the FragmentManager. It tags this viewer's events, so
        // several viewers on one bus ignore each other's taps.
        id = getId();
        // A fragment set before this view existed goes into its container now.
        initOptionalChildFragment();
        // Posted so it runs after the view is attached. The activity check skips the work if the
        // fragment was detached in the meantime.
        view.post(() -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            ViewHelper.setImageHeight(activity, view);

            getBus().post(new ImageViewerReadyEvent(id));
        });

        return view;
    }

    private void initOptionalChildFragment() {
        if (optionalChildFragment.isPresent()) {
            final FragmentManager cfm = getChildFragmentManager();
            final FragmentTransaction cft = cfm.beginTransaction();
            // Uses replace, so a second call swaps the child fragment instead of stacking another
            // one.
            cft.replace(R.id.fragment_image_optinal_framelayout, optionalChildFragment.get());
            cft.commit();
            Timber.tag(TAG).d("Set fragment: " + optionalChildFragment.get());
        }
    }

    private final OnPageChangeListener mPageListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Shows a 1-based page over the adapter's count. For example, position 2 of 5 shows
            // "3/5".
            indicator.setText((position+1) + "/" + adapter.get().getCount());
            // Kept so getCurrentItem and the counter in setImageUrls reflect the last selected
            // page.
            currentPage = position;

            if (optionalPageChangeListener.isPresent()) {
                // An external listener set through setOnPageChangeListener receives the same
                // position after the counter updates.
                optionalPageChangeListener.get().onPageSelected(position);
            }
        }
    };

    /**
     * Overridable hook for the adapter shown before any URLs are set. By default it is one
     * placeholder page.
     */
    protected PagerAdapter getPagerAdapter() {
        return new DefaultPagerAdapter(getFragmentManager());
    }

    public int getCurrentItem() {
        return currentPage;
    }

    /**
     * Reads the pager's index, not currentPage. When the pager shows more pages than there are
     * stored URLs, the result is absent. For example, on the placeholder page imageUrls is empty,
     * so item 0 gives absent.
     */
    public Optional<String> getCurrentImageUrl() {
        final int currentItem = pager.getCurrentItem();
        if (currentItem < imageUrls.size()) {
            return Optional.fromNullable(imageUrls.get(currentItem));
        }
        return Optional.absent();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only the URLs, page, scale type and the two flags come back from the bundle. The adapter
        // is rebuilt from them with the current id.
        currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
        imageUrls = savedInstanceState.getStringArrayList(IMAGE_URLS_KEY);
        // valueOf needs the enum name that onSaveInstanceState stored.
        scaleType = ScaleType.valueOf(savedInstanceState.getString(SCALE_TYPE_KEY));
        allowFullscreen = savedInstanceState.getBoolean(ALLOW_FULLSCREEN_KEY);
        showPlaceholder = savedInstanceState.getBoolean(SHOW_PLACEHOLDER_KEY);

        final ViewerConfig viewerConfig = ViewerConfig.create()
                .setScaleType(scaleType)
                .setAllowFullscreen(allowFullscreen)
                .setShowPlaceholder(showPlaceholder);

        final FragmentManager fm = getFragmentManager();
        adapter = Optional.fromNullable(new ImagePagerAdapter(fm, imageUrls, viewerConfig, id));
        pager.setAdapter(adapter.get());
        pager.setCurrentItem(currentPage);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into the ArrayList that putStringArrayList requires. The saved page is taken from
        // the pager itself.
        outState.putStringArrayList(IMAGE_URLS_KEY, Lists.newArrayList(imageUrls));
        outState.putInt(CURRENT_PAGE_KEY, pager.getCurrentItem());
        outState.putString(SCALE_TYPE_KEY, scaleType.name());
        outState.putBoolean(ALLOW_FULLSCREEN_KEY, allowFullscreen);
        outState.putBoolean(SHOW_PLACEHOLDER_KEY, showPlaceholder);
    }



    /**
     * A null list keeps the existing adapter and only reapplies it. An empty list becomes a single
     * placeholder page and turns full-screen off on the caller's ViewerConfig.
     */
    public void setImageUrls(List<String> imageUrls, ViewerConfig viewerConfig) {
        if (imageUrls != null) {
            if (imageUrls.isEmpty()) {
                // Show the "no photo" drawable as the only page
                imageUrls = ImmutableList.of("android.resource://co.renmevex.android/2131231041");
                viewerConfig.setAllowFullscreen(false);
                // The counter and the message exist only once onCreateView has run.
                if (indicator != null) {
                    indicator.setVisibility(View.GONE);
                    noPhotos.setVisibility(View.VISIBLE);
                    noPhotos.setPadding(0, ResHelper.getStatusBarHeight(getActivity()) ,0,0);
                }
            }  else if (indicator != null) {
                // Uses the last selected page. For example, page 0 with 4 URLs shows "1/4".
                indicator.setText((currentPage + 1) + "/" + imageUrls.size());
                indicator.setVisibility(View.VISIBLE);
                noPhotos.setVisibility(View.GONE);
            }
            // Stored so onSaveInstanceState can write them.
            this.scaleType = viewerConfig.getScaleType();
            this.allowFullscreen = viewerConfig.allowFullscreen();
            this.showPlaceholder = viewerConfig.showPlaceholder();

            // Guava copies the list, so the caller's list, or the immutable one-item list above,
            // is not shared with the adapter.
            this.imageUrls = Lists.newArrayList(imageUrls);
            adapter = Optional.fromNullable(
                    new ImagePagerAdapter(getFragmentManager(), this.imageUrls, viewerConfig, id));
        }

        // Before the fragment is added, the adapter waits for onCreateView. Once added, the pager
        // keeps its current index across the adapter swap.
        if (isAdded() && adapter.isPresent()) {
            final int currentItem = pager.getCurrentItem();
            pager.setAdapter(adapter.get());
            pager.setCurrentItem(currentItem);
        }
    }

    public void setPhotosTitle(List<String> imageTitles) {
        this.imageTitles = imageTitles;
    }

    public void setPhotosDescription(List<String> imageDescription) {
        this.imageDescription = imageDescription;
    }

    /**
     * If the fragment is not added yet, the page is stored for onCreateView.
     */
    public void setCurrentItem(int page) {
        if (isAdded()) {
            pager.setCurrentItem(page);
        } else {
            optionalInitialPage = Optional.of(page);
        }
    }

    /**
     * Null clears the stored fragment, but any child already committed stays in place.
     */
    public void setOptionalFragment(Fragment fragment) {
        this.optionalChildFragment = Optional.fromNullable(fragment);
        if (isAdded()) {
            initOptionalChildFragment();
        }
    }

    /**
     * Ignored while the fragment is not added, and onCreateView always applies a limit of 2.
     */
    public void setOffscreenPageLimit(int limit) {
        if (isAdded()) {
            pager.setOffscreenPageLimit(limit);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Passing null removes the external listener.
        optionalPageChangeListener = Optional.fromNullable(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when no page was selected in the full-screen activity, because it only
        // attaches an intent on selection. The result code is not checked.
        if (FULL_SCREEN_PHOTO_REQ == requestCode && data != null) {
            final int position = data.getIntExtra(FullScreenPhotoIntent.EXTRA_PHOTO_POSITION, 0);
            final boolean smoothScroll = false;
            // Jumps without animation to the photo last viewed full screen.
            pager.setCurrentItem(position, smoothScroll);
        }
    }

    @Subscribe
    public void onViewFullscreenPhoto(ViewFullscreenPhotoEvent event) {
        final FragmentActivity context = getActivity();
        // Passes the full URL, title and description lists along with the tapped position.
        final Intent intent = new FullScreenPhotoIntent(context, imageUrls, event.getPosition(), event.getId(), imageTitles, imageDescription);
        // Every registered viewer receives the event, and only the one whose id matches opens the
        // activity.
        if (this.id == event.getId()){
            startActivityForResult(intent, FULL_SCREEN_PHOTO_REQ);
        }

    }

    //region Private Inner Class

    private static class DefaultPagerAdapter extends FragmentPagerAdapter {
        /**
         * One fragment, made once per adapter, serves as the only page.
         */
        private final Fragment mLoadingFragment;

        public DefaultPagerAdapter(FragmentManager fm) {
            super(fm);

            mLoadingFragment = new ImageFragment();
            final Bundle args = new Bundle();
            args.putString(ImageFragment.EXTRA_IMAGE_URL,
                    "android.resource://co.renmevex.android/2131230999");
            // Full-screen tapping is on for the placeholder page.
            args.putBoolean(ImageFragment.EXTRA_ALLOW_VIEW_FULLSCREEN, true);

            mLoadingFragment.setArguments(args);
        }

        @Override
        public Fragment getItem(int position) {
            return mLoadingFragment;
        }

        @Override
        public int getCount() {
            // Always exactly one page.
            return 1;
        }
    }

    //endregion

    public static class ViewerConfig {
        private int mIndicatorVisibility = View.VISIBLE;
        /**
         * Defaults: FIT_CENTER, no full-screen tapping and no placeholder.
         */
        private ScaleType mScaleType = ScaleType.FIT_CENTER;
        private boolean mAllowFullscreen = false;
        private boolean mShowPlaceholder = false;

        //region Getter Setter
        public ScaleType getScaleType() {
            return mScaleType;
        }

        public ViewerConfig setScaleType(ScaleType scaleType) {
            // Each setter returns this so calls can chain after create().
            this.mScaleType = scaleType;
            return this;
        }

        public boolean allowFullscreen() {
            return mAllowFullscreen;
        }

        public ViewerConfig setAllowFullscreen(boolean allowFullscreen) {
            this.mAllowFullscreen = allowFullscreen;
            return this;
        }

        public boolean showPlaceholder() {
            return mShowPlaceholder;
        }

        public ViewerConfig setShowPlaceholder(boolean showPlaceholder) {
            this.mShowPlaceholder = showPlaceholder;
            return this;
        }
        //endregion

        public static ViewerConfig create() {
            return new ViewerConfig();
        }
    }
}
