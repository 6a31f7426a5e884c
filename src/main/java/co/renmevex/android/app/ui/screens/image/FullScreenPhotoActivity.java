/*
 * Full-screen, swipeable gallery whose photo URLs, optional titles and descriptions, start
 * position and id all come from the launching intent. A ViewPager of image pages, each with a
 * placeholder, is paired with a circle indicator. The indicator's page listener updates the
 * caption and puts the selected position into the result intent, so the caller can scroll to the
 * same photo. Until a page is selected, the result is OK and carries no data.
 */
package co.renmevex.android.app.ui.screens.image;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.FullScreenPhotoIntent;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.views.OnPageChangeListener;
import co.renmevex.android.app.ui.views.ZoomOutPageTransformer;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class FullScreenPhotoActivity extends FysAnalyticsActivity {
    @BindView(R.id.fragment_image_indicator) CirclePageIndicator mIndicator;
    @BindView(R.id.fragment_image_pager) ViewPager mPager;
    @BindView(R.id.title_image) TextView mTitle;
    @BindView(R.id.description_image) TextView mDescription;
    /**
     * Matched by index to the URL list. Either list may be null when its extra is absent, and then
     * the text view keeps its layout text.
     */
    private List<String> mTitles;
    private List<String> mDescriptions;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_photo);



        initUI();
        // Sets OK even if the user never swipes. The page listener later replaces it with a result
        // that carries a position.
        setResult(RESULT_OK);
    }

    private void initUI() {
        ViewBindingUtils.bind(this);

        final Intent i = getIntent();
        final ArrayList<String> urlList = i.getStringArrayListExtra(FullScreenPhotoIntent.EXTRA_PHOTO_URL_STRING_LIST);
        mTitles = i.getStringArrayListExtra(FullScreenPhotoIntent.EXTRA_PHOTO_TITLE);
        mDescriptions = i.getStringArrayListExtra(FullScreenPhotoIntent.EXTRA_PHOTO_DESCRIPTION);
        // Used both for the first caption and as the pager's starting page. Defaults to 0.
        int position = i.getIntExtra(FullScreenPhotoIntent.EXTRA_PHOTO_POSITION, 0);
        int id = i.getIntExtra(FullScreenPhotoIntent.EXTRA_PHOTO_ID, 0);

        // An empty title or description leaves that text view unchanged.
        if (mTitles!= null && !TextUtils.isEmpty(mTitles.get(position))) mTitle.setText(mTitles.get(position));
        if (mDescriptions!= null && !TextUtils.isEmpty(mDescriptions.get(position))) mDescription.setText(mDescriptions.get(position));



        final FragmentManager fm = getSupportFragmentManager();
        final ImageViewerFragment.ViewerConfig viewerConfig =
                ImageViewerFragment.ViewerConfig.create().setShowPlaceholder(true);

        // The id goes into every page's arguments. Full-screen tapping stays off because this
        // config only enables the placeholder.
        mPager.setAdapter(new ImagePagerAdapter(fm, urlList, viewerConfig, id));
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mPager.setOffscreenPageLimit(2);
        // After setViewPager attaches the indicator to the pager, the indicator passes page events
        // on to this listener.
        mIndicator.setOnPageChangeListener(mOnPhotoChangeListener);
        mIndicator.setViewPager(mPager);
        // Set after the indicator is attached, so the indicator shows the starting page.
        mPager.setCurrentItem(position);
    }

    private final OnPageChangeListener mOnPhotoChangeListener =
            new OnPageChangeListener() {
                // One Intent is reused for every selection, so the result always holds the most
                // recently selected position.
                Intent data= new Intent();

                @Override
                public void onPageSelected(int position) {
                    if (mTitles != null && !TextUtils.isEmpty(mTitles.get(position))) mTitle.setText(mTitles.get(position));
                    if (mDescriptions != null && !TextUtils.isEmpty(mDescriptions.get(position))) mDescription.setText(mDescriptions.get(position));
                    data.putExtra(FullScreenPhotoIntent.EXTRA_PHOTO_POSITION, position);
                    setResult(RESULT_OK, data);
                }
            };

}
