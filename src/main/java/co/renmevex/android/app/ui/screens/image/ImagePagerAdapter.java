/*
 * Supplies one ImageFragment per URL to a ViewPager. It copies a single ViewerConfig's settings
 * and a viewer id into each page's argument bundle. Because it is a FragmentStatePagerAdapter,
 * pages that move off screen can be destroyed and rebuilt from those arguments.
 */
package co.renmevex.android.app.ui.screens.image;

import static co.renmevex.android.app.ui.screens.image.ImageFragment.EXTRA_ALLOW_VIEW_FULLSCREEN;
import static co.renmevex.android.app.ui.screens.image.ImageFragment.EXTRA_ID;
import static co.renmevex.android.app.ui.screens.image.ImageFragment.EXTRA_IMAGE_POSITION;
import static co.renmevex.android.app.ui.screens.image.ImageFragment.EXTRA_IMAGE_SCALE_TYPE;
import static co.renmevex.android.app.ui.screens.image.ImageFragment.EXTRA_IMAGE_URL;
import static co.renmevex.android.app.ui.screens.image.ImageFragment.EXTRA_SHOW_PLACEHOLDER;

import android.os.Bundle;
import android.widget.ImageView.ScaleType;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import co.renmevex.android.app.ui.screens.image.ImageViewerFragment.ViewerConfig;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> pictureUrls;
    private final ScaleType pictureScaleType;
    private final boolean allowClick;
    private final boolean showPlaceholder;
    private final int id;

    /**
     * The short form turns full-screen tapping on and uses id 0.
     */
    public ImagePagerAdapter(FragmentManager fm, List<String> pictureUrls) {
        this(fm, pictureUrls, ViewerConfig.create().setAllowFullscreen(true), 0);
    }

    public ImagePagerAdapter(FragmentManager fm, List<String> pictureUrls,
            ViewerConfig viewerConfig, int id) {
        super(fm);
        this.pictureUrls = pictureUrls;
        // Reads the config values once, so changing the ViewerConfig later does not affect this
        // adapter.
        this.pictureScaleType = viewerConfig.getScaleType();
        this.allowClick = viewerConfig.allowFullscreen();
        this.showPlaceholder = viewerConfig.showPlaceholder();
        this.id = id;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of an exception.
        return pictureUrls == null ? 0 : pictureUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_IMAGE_URL, pictureUrls.get(position));
        args.putInt(EXTRA_IMAGE_POSITION, position);
        // Stored as a Serializable because ImageFragment reads it back with getSerializable.
        args.putSerializable(EXTRA_IMAGE_SCALE_TYPE, pictureScaleType);
        args.putBoolean(EXTRA_ALLOW_VIEW_FULLSCREEN, allowClick);
        args.putBoolean(EXTRA_SHOW_PLACEHOLDER, showPlaceholder);
        // Every page carries the same viewer id, so its tap event can be matched to this viewer.
        args.putInt(EXTRA_ID, id);
        final Fragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
