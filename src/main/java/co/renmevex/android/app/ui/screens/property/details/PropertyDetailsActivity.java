/*
 * Shows one property's details: it reads the property id from a deep-link VIEW intent or from
 * intent extras, requests the detail through RequestFactory, and switches among loading, failure
 * and success layouts. When the detail arrives, PropertyDetailCallback builds a pager of
 * scrollable fragments and keeps their scroll positions in step. The shared scroll offset also
 * drives the toolbar alpha, the title fade, the tab and shadow offsets and the shadow line. The
 * success layout appears only once an ImageViewerReadyEvent for the image viewer fragment arrives
 * on the event bus. The loaded detail also feeds sharing: a Facebook share dialog, a chooser with
 * per-app messages, and Firebase dynamic links built for each channel.
 */
package co.renmevex.android.app.ui.screens.property.details;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.dto.Image;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.dto.nullvalues.DefImage;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.events.ImageViewerReadyEvent;
import co.renmevex.android.app.ui.intents.EnquiryIntent;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.screens.ScrollableFragment;
import co.renmevex.android.app.ui.utils.ResHelper;
import co.renmevex.android.app.ui.utils.ViewHelper;
import co.renmevex.android.app.ui.views.AlphaForegroundColorSpan;
import co.renmevex.android.app.ui.views.OnPageChangeListener;
import co.renmevex.android.app.ui.widgets.PropertyDetailViewPager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import org.parceler.Parcels;

import timber.log.Timber;

public class PropertyDetailsActivity extends FysAnalyticsActivity {

    /**
     * Tag passed to Timber for this screen's log lines.
     */
    private static final String TAG = PropertyDetailsActivity.class.getSimpleName();
    /**
     * Fallback prefix used when the detail has no sharing URL; the property id is appended, so id
     * "123" gives this base followed by "123".
     */
    private static final String SHARING_BASE_URL = "http://www.listings.example/Property/";
    /**
     * Stripped from an incoming VIEW data string so the remaining path starts with the property
     * id; the replace is exact and case-sensitive.
     */
    private static final String DEEP_LINK_BASE_URL = "http://www.listings.example/property/";

    /**
     * Maps an Image to its photo URL, with null in and null out. onContactButtonClick applies it
     * through Lists.transform, which gives a lazy view, so it runs each time an element is read.
     */
    private static final Function<Image, String> PHOTO_TO_URL = new Function<Image, String>() {
        @Nullable
        @Override
        public String apply(@Nullable Image image) {
            return image == null ? null : image.getPhotoUrl();
        }
    };

    /**
     * Both URIs are built in onCreate from the resolved property id and stay null when no id is
     * found.
     */
    Uri APP_URI;
    Uri WEB_URL;

    @BindView(R.id.contact_button)
    FloatingActionButton contactButton;
    @BindView(R.id.pager)
    PropertyDetailViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.property_details_loading_tabs)
    TabLayout loadingTabs;
    @BindView(R.id.property_details_loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.property_details_error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.property_details_error_try_again_button)
    View tryAgainButton;
    @BindView(R.id.activity_layout)
    RelativeLayout activityLayout;
    @BindView(R.id.tabs_top_shadow)
    View shadowView;

    /**
     * Each link stays null until createDynamicLinks runs after a successful load; every share path
     * falls back to the plain sharing URL while its link is null.
     */
    private DynamicLink dynamicLinkFacebook;
    private DynamicLink dynamicLinkEmail;
    private DynamicLink dynamicLinkInstagram;
    private DynamicLink dynamicLinkTwitter;
    private DynamicLink dynamicLinkOther;
    /**
     * One span instance is reused for every title update; setActionBarTitle changes its alpha
     * before attaching it.
     */
    private AlphaForegroundColorSpan alphaForegroundColorSpan;
    /**
     * Index of the selected pager page. It is restored from saved state, updated by the
     * page-change listener, and used to choose the pager's first scroll view id.
     */
    private int currentPage = 0;
    /**
     * Toolbar background and title alpha from 0 to 1. The scroll listener computes it, and the
     * image-ready event and page changes apply it again.
     */
    private float toolbarAlpha = 0;
    private int baseColor;
    /**
     * Vertical offset of the tabs and the shadow line below the header. It starts at the header
     * height minus the action bar and status bar and shrinks to 0 as the page scrolls.
     */
    private int translationY;
    private int statusBarHeight;

    /**
     * Taken from intent extras on internal navigation, then replaced by the loaded detail's
     * project id.
     */
    private String projectId;
    private String agencyId;
    /**
     * This member reflect whether the request succeeded or not.
     */
    private boolean success = false;

    /**
     * This member reflect whether the property detail has one page or not.
     */
    private boolean isOnePage = false;

    /**
     * This member reflect a state of shadow line.
     */
    private boolean isShadowVisible = true;

    /**
     * Null until a request succeeds or saved state restores it. The share menu item and the
     * contact button are shown only after that happens, and the methods behind them dereference
     * it.
     */
    private PropertyDetail propertyDetail;
    /**
     * Set on both branches of onCreate, so it is non-null afterwards; absent means no id could be
     * resolved and the screen shows the error layout.
     */
    private Optional<String> propertyId;
    private Toolbar toolbar;
    private boolean publicApi;

    /**
     * The three view states that setState maps onto layout visibility.
     */
    private enum State {
        LOADING, FAILURE, SUCCESS;
    }

    /**
     * One callback instance serves both the initial request and every retry, so all results reach
     * the same success and error handling.
     */
    RequestCallback<PropertyDetail> mPropertyDetailCallback = new PropertyDetailCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_detail);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout.
        ViewBindingUtils.bind(this);

        alphaForegroundColorSpan = new AlphaForegroundColorSpan(getResources().getColor(android.R.color.white));
        activityLayout.requestTransparentRegion(activityLayout);

        // The key exists only when onSaveInstanceState had a loaded detail; the detail is still
        // requested again below.
        if (savedInstanceState != null && savedInstanceState.containsKey("PropertyDetail")) {
            propertyDetail = Parcels.unwrap(savedInstanceState.getParcelable("PropertyDetail"));
            currentPage = savedInstanceState.getInt("currentPage");
            isOnePage = savedInstanceState.getBoolean("isOnePage");
        }

        // Set Property Detail Loading Page
        final ImageView imageViewHeader = loadingLayout.findViewById(R.id.property_details_loading_header);
        // Tints the placeholder header with the primary color by multiplying it.
        imageViewHeader.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.MULTIPLY);
        ViewHelper.setImageHeight(this, imageViewHeader);

        // Starts hidden except for the loading layout; the tabs, error layout and contact button
        // stay gone until a result arrives.
        setState(State.LOADING);

        // Create Action Bar
        toolbar = findViewById(R.id.actionBar);
        baseColor = getResources().getColor(R.color.primary);
        // The toolbar starts fully transparent so the header image shows through; the scroll
        // listener raises the alpha later.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, baseColor));
        setSupportActionBar(toolbar);

        // Get the ViewPager and set its PagerAdapter,
        // and then connect it with the TabLayout.
        final ViewPager viewPager = new ViewPager(this);
        // This pager is never added to the layout. It only gives the placeholder loading tabs
        // their three titles.
        viewPager.setAdapter(new DummyLoadingTabsAdapter(getSupportFragmentManager(), new String[]{getString(R.string.property), getString(R.string.project), getString(R.string.neighborhood)}));
        loadingTabs.setupWithViewPager(viewPager);

        // Set Padding on toolbar
        statusBarHeight = ResHelper.getStatusBarHeight(this);
        // The translucent status flag lets content draw under the status bar, so the toolbar is
        // pushed down by the bar's height.
        toolbar.setPadding(0, statusBarHeight, 0, 0);

        // Set action bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle("");
        // Example: header 1080, action bar 168 and status bar 72 give 840, which places the tabs
        // at the bottom edge of the header.
        translationY = getImageHeight() - ResHelper.getActionBarHeight(this) - statusBarHeight;
        toolbarAlpha = 0;

        // Set callbacks for buttons...

        // ...contact button
        contactButton.setOnClickListener(button -> onContactButtonClick());

        // ...try again button
        tryAgainButton.setOnClickListener(v -> onTryAgainClick());

        /*
         * We look at two cases:
         *
         * 1. When PD page shows on internal navigation, such as in search results
         *    or in my saved properties.
         *
         * 2. When PD page shows via external navigation, which means the user
         *    picks the app from chooser after clicking a link.
         */
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            Timber.tag(TAG).i("ACTION_VIEW: " + data);
            // Example: a deep link ending in /property/123/?ref=x leaves "123/?ref=x", which
            // splits into ["123", "?ref=x"] and yields "123".
            String path = data.replace(DEEP_LINK_BASE_URL, "");
            List<String> list = Splitter.on("/").trimResults().omitEmptyStrings().splitToList(path);
            String propertyId;
            // /property/:propertyId
            if (!list.isEmpty()) {
                propertyId = list.get(0);
            } else {
                propertyId = "";
            }
            // For a link like ".../property/123?ref=x" the single segment still holds the query,
            // so only the part before '?' is kept. An empty id becomes null so the Optional is
            // absent.
            if (propertyId.contains("?")) {
                propertyId = Splitter.on('?').splitToList(propertyId).get(0);
            } else if (propertyId.isEmpty()) {
                propertyId = null;
            }
            Timber.tag(TAG).i("id: " + propertyId);
            this.propertyId = Optional.fromNullable(propertyId);
        } else {
            // Internal navigation passes the id as an extra; a missing extra makes the Optional
            // absent.
            propertyId = Optional.fromNullable(intent.getStringExtra(PropertyDetailIntent.EXTRA_PROPERTY_ID));
            projectId = intent.getStringExtra(PropertyDetailIntent.EXTRA_PROJECT_ID);
        }

        // The URIs and the request need an id; without one the error layout shows at once, and
        // retrying keeps it there.
        if (propertyId.isPresent()) {
            APP_URI = Uri.parse("android-app://app.listings.example/http/www.listings.example/property/" + propertyId.get());
            WEB_URL = Uri.parse("http://www.listings.example/property/" + propertyId.get());

            RequestFactory.with(getSpiceManager()).getPropertyDetail(
                    null,
                    propertyId.get(),
                    mPropertyDetailCallback);
        } else {
            setState(State.FAILURE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.property_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home consumes the event after going back. The Facebook share breaks out of the switch,
        // so its return value comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item_share_facebook:
                shareToFacebook();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes the share item is the first entry in R.menu.property_detail.
        // invalidateOptionsMenu in onSuccess makes this run again, so the item appears once the
        // detail is loaded.
        MenuItem shareMenu = menu.getItem(0);
        boolean enabled = propertyDetail != null;
        shareMenu.setEnabled(enabled);
        shareMenu.setVisible(enabled);
        return true;
    }

    private void shareToFacebook() {
        // Uses the detail's own sharing URL, or the base URL plus the id when that is empty.
        String sharingUrl = TextUtils.isEmpty(propertyDetail.getSharingUrl())
                ? SHARING_BASE_URL + propertyDetail.getId() : propertyDetail.getSharingUrl();

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(dynamicLinkFacebook==null ? Uri.parse(sharingUrl) : dynamicLinkFacebook.getUri())
                .build();

        // The share is logged to analytics only when the dialog can actually be shown.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog.show(this, linkContent);

            AppAnalytics.logShare(propertyDetail.getId(), AppAnalytics.Method.FACEBOOK);
        }
    }

    /**
     * Builds a chooser whose base intent is an email-type message, plus one labeled intent for
     * each text/plain handler with text suited to that app. A null agency leaves the name, email
     * and phone fields empty in every message.
     */
    public void sharePropertyDetail(Agency agency) {

        String agencyName = agency == null ? "" : agency.getName();
        String agencyEmail = agency == null ? "" : agency.getEmail();
        String agencyPhone = agency == null ? "" : agency.getPhoneNumber();

        // Logged before the user picks a target, so it counts chooser openings, including ones the
        // user cancels.
        AppAnalytics.logShare(propertyDetail.getId(), AppAnalytics.Method.OTHER);

        String sharingUrl = TextUtils.isEmpty(propertyDetail.getSharingUrl())
                ? SHARING_BASE_URL + propertyDetail.getId() : propertyDetail.getSharingUrl();
        String message = getString(R.string.share_others, propertyDetail.getTitle(), dynamicLinkEmail==null ?
                                                sharingUrl : dynamicLinkEmail.getUri().toString(), agencyName, agencyEmail, agencyPhone);
        String subject = propertyDetail.getTitle();

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // The rfc822 type limits the chooser's own list of targets to mail-capable apps.
        sharingIntent.setType("message/rfc822");

        PackageManager pm = getPackageManager();
        // This intent is used only to ask the package manager which activities handle plain-text
        // sends.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(sharingIntent, getString(R.string.share));

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // A package matching this substring is not added as a labeled entry; the rfc822 intent
            // is pinned to that package instead.
            if(packageName.contains("android.email")) {
                sharingIntent.setPackage(packageName);
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // For the branch matching "twitter", the generic lead-in replaces the title when
                // the titled message would exceed 140 characters.
                if (packageName.contains("twitter")) {
                    String twitterUrl = dynamicLinkTwitter==null ? sharingUrl : dynamicLinkTwitter.getUri().toString();
                    String shareMessage1 = getString(R.string.share_twitter, propertyDetail.getTitle(), twitterUrl);
                    String shareMessage2 = getString(R.string.share_twitter, "Check this property: ", twitterUrl);

                    // Example: a long title that makes the first message 160 characters long
                    // switches to the second message, which has the fixed lead-in.
                    final String shareMessage = (shareMessage1.length() > 140) ? shareMessage2 : shareMessage1;
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                } else if(packageName.contains("facebook")) {
                    String facebookUrl = dynamicLinkFacebook==null ? sharingUrl : dynamicLinkFacebook.getUri().toString();
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_others, propertyDetail.getTitle(), facebookUrl, agencyName, agencyEmail, agencyPhone));
                    intent.putExtra(Intent.EXTRA_SUBJECT, propertyDetail.getTitle());
                } else if (packageName.contains("mms")) {
                    String mmsUrl = dynamicLinkOther==null ? sharingUrl : dynamicLinkOther.getUri().toString();
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_others, propertyDetail.getTitle(), mmsUrl, agencyName, agencyEmail, agencyPhone));
                    intent.putExtra(Intent.EXTRA_SUBJECT, propertyDetail.getTitle());
                } else if (packageName.contains("android.gm")) {
                    String gmailUrl = dynamicLinkEmail==null ? sharingUrl : dynamicLinkEmail.getUri().toString();
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_others, propertyDetail.getTitle(), gmailUrl, agencyName, agencyEmail, agencyPhone));
                    intent.putExtra(Intent.EXTRA_SUBJECT, propertyDetail.getTitle());
                    intent.setType("message/rfc822");
                } else if (packageName.contains("com.instagram.android")) {
                    String instagramUrl = dynamicLinkInstagram==null ? sharingUrl : dynamicLinkInstagram.getUri().toString();
                    // This branch fills the agency name, email and phone with empty strings.
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_others, propertyDetail.getTitle(), instagramUrl, "", "", ""));
                    intent.putExtra(Intent.EXTRA_SUBJECT, propertyDetail.getTitle());
                    intent.setType("message/rfc822");
                } else {
                    String nextUrl = dynamicLinkOther==null ? sharingUrl : dynamicLinkOther.getUri().toString();
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_others, propertyDetail.getTitle(), nextUrl, agencyName, agencyEmail, agencyPhone));
                    intent.putExtra(Intent.EXTRA_SUBJECT, propertyDetail.getTitle());
                }

                // The LabeledIntent carries the app's label and icon, so the chooser lists it like
                // one of its own targets.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // EXTRA_INITIAL_INTENTS adds these per-app intents to the chooser next to the mail targets
        // it finds itself.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
        startActivity(openInChooser);
    }

    @Override
    public void onBackPressed() {
        // Tells the app controller not to load again, before the activity finishes.
        App.getAppController().setShouldLoad(false);
        super.onBackPressed();
        // Called after super so the custom exit animation replaces the default one.
        overridePendingTransition(0, R.anim.swipe_back_left);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends the same request through the same callback again. Without an id the screen stays in
     * the error state.
     */
    public void onTryAgainClick() {
        // Without a property id there is nothing to reload
        if (!propertyId.isPresent()) {
            setState(State.FAILURE);
            return;
        }

        setState(State.LOADING);

        RequestFactory.with(getSpiceManager()).getPropertyDetail(
                null,
                propertyId.get(),
                mPropertyDetailCallback);
    }

    /**
     * FAILURE leaves the tabs' visibility as it was. SUCCESS keeps the tabs hidden when the detail
     * has only one page.
     */
    private void setState(State state) {
        switch (state) {
            case LOADING:
                tabs.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                break;
            case SUCCESS:
                tabs.setVisibility(isOnePage ? View.GONE : View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                contactButton.setVisibility(View.VISIBLE);
                break;
            case FAILURE:
                loadingLayout.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads the loaded detail and propertyId.get() without checks. The contact button is visible
     * only in the SUCCESS state.
     */
    public void onContactButtonClick() {
        List<String> photos = Lists.transform(propertyDetail.getImages(), PHOTO_TO_URL);
        // When the property has no images, the default image stands in, so photos.get(0) always
        // has an element.
        if (photos.isEmpty()) {
            photos = ImmutableList.of(DefImage.get());
        }
        Intent intent = new EnquiryIntent(this,
                propertyDetail.getRepresentant(),
                propertyId.get(),
                propertyDetail.getTitle(),
                propertyDetail.getExternalPropertyId(),
                photos.get(0));
        startActivity(intent);
        overridePendingTransition(R.anim.swipe_right, R.anim.no_anim);
    }

    public PropertyDetail getPropertyDetail() {
        return propertyDetail;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only when a detail is loaded, which is the condition onCreate checks through the
        // key's presence.
        if (propertyDetail != null) {
            outState.putParcelable("PropertyDetail", Parcels.wrap(propertyDetail));
            outState.putInt("currentPage", currentPage);
            outState.putBoolean("isOnePage", isOnePage);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * In portrait the header is square at the display width; in landscape it takes the display
     * height minus the status bar. Examples: 1080x1920 gives 1080, and 1920x1080 with a 72 px bar
     * gives 1008.
     */
    public int getImageHeight() {
        int displayHeight = (int) ResHelper.getDisplayHeightInPixel(this);
        int displayWidth = (int) ResHelper.getDisplayWidthInPixel(this);

        int statusBarHeight = ResHelper.getStatusBarHeight(this);
        int height = displayHeight - statusBarHeight;
        return displayWidth > displayHeight ? height : displayWidth;
    }

    /**
     * Otto delivers this for any image viewer; only the detail's own viewer id passes. The stored
     * offset and alpha are applied before the content is revealed, so the header matches the last
     * scroll position.
     */
    @Subscribe
    public void onImageViewerReadyEvent(ImageViewerReadyEvent event) {
        if (event.getId() == R.id.fragment_image_viewer) {
            tabs.setTranslationY(translationY);
            shadowView.setTranslationY(translationY);
            toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(toolbarAlpha, baseColor));
            setState(State.SUCCESS);
        }
    }

    /**
     * Fades the title text with the toolbar by setting the shared span's alpha before it spans the
     * whole title.
     */
    private void setActionBarTitle(float alpha, String title) {
        // Translucent action bar text
        SpannableString span = new SpannableString(title);
        alphaForegroundColorSpan.setAlpha(alpha);
        span.setSpan(alphaForegroundColorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(span);
    }

    /**
     * The flag stops repeated scroll callbacks from restarting the fade. The view becomes visible
     * when the fade-in starts, so the fade can be seen.
     */
    private void showShadow() {
        if (!isShadowVisible) {
            isShadowVisible = true;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    shadowView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shadowView.startAnimation(alphaAnimation);
        }
    }

    /**
     * The view is set to GONE only when the fade-out ends; hiding it earlier would cut the
     * animation short.
     */
    private void hideShadow() {
        if (isShadowVisible) {
            isShadowVisible = false;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shadowView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shadowView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Builds one link per sharing channel. Each channel name becomes that link's analytics medium,
     * and the medium argument (for example "Consumer" from onSuccess) becomes the campaign.
     */
    private void createDynamicLinks(String propertyLink, String medium) {
        dynamicLinkFacebook  = createDynamicLink(propertyLink, "facebook", medium);
        dynamicLinkEmail     = createDynamicLink(propertyLink, "email", medium);
        dynamicLinkInstagram = createDynamicLink(propertyLink, "instagram", medium);
        dynamicLinkTwitter   = createDynamicLink(propertyLink, "twitter", medium);
        dynamicLinkOther     = createDynamicLink(propertyLink, "other", medium);
    }

    /**
     * buildDynamicLink assembles a long link on the device, with no network call. The social
     * preview uses the title and description with HTML stripped, and the first image's URL, or no
     * image when there are none.
     */
    private DynamicLink createDynamicLink(String propertyLink, String sMedium, String sCampaign) {
        // The Android parameters name the app's package, which opens the link.
        String android_app = getPackageName();
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(propertyLink))
                .setDynamicLinkDomain(getString(R.string.firebase_dynamic_link))
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(android_app)
                                      .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                            .setTitle(Html.fromHtml(propertyDetail.getTitle()).toString())
                                            .setDescription(Html.fromHtml(propertyDetail.getDescription()).toString())
                                            .setImageUrl(propertyDetail.getImages()==null || propertyDetail.getImages().isEmpty() ? null :
                                                         Uri.parse(propertyDetail.getImages().get(0).getPhotoUrl()))
                                            .build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                                              .setSource("Listings Android")
                                              .setMedium(sMedium)
                                              .setTerm("2.1.0")
                                              .setContent("app.listings.example")
                                              .setCampaign(sCampaign)
                                              .build())
                .buildDynamicLink();
    }

    /**
     * Handles results for both the first load and retries; success sets up the pager, the scroll
     * effects and the dynamic links.
     */
    private final class PropertyDetailCallback implements RequestCallback<PropertyDetail> {

        @Override
        public void onSuccess(PropertyDetail propertyDetail) {
            AppAnalytics.logPropertyDetailsViewed(propertyDetail);

            // Marks that a detail has been shown. A later error then only logs, and the screen's
            // content is not replaced by the error layout.
            success = true;

            PropertyDetailsActivity.this.propertyDetail = propertyDetail;
            // Makes onPrepareOptionsMenu run again so the share item appears.
            invalidateOptionsMenu();

            // The project id from the intent extras is replaced by the loaded project's id. The
            // neighborhood id is read here and passed to the adapter.
            PropertyDetailsActivity.this.projectId = propertyDetail.getProject().getId();
            final String neighborhoodId = propertyDetail.getNeighborhood().getId();

            final PropertyDetailPagerAdapter adapter = new PropertyDetailPagerAdapter(
                    getSupportFragmentManager(), projectId, neighborhoodId,
                    getApplicationContext());
            adapter.setScrollListener(new ScrollableFragment.OnScrolledListener() {
                @Override
                public void onScrolled(int scrollY, int position) {
                    // Only the visible page's scrolls count, so the scrollVerticallyTo calls it
                    // makes on the other pages cannot drive the header.
                    if (getCurrentPage() == position) {
                        // The same distance as the starting translationY: header height minus
                        // action bar and status bar.
                        int scrollHeight = getImageHeight() - ResHelper.getActionBarHeight(PropertyDetailsActivity.this) - statusBarHeight;
                        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                            if (i != position) {
                                ((ScrollableFragment) ((PropertyDetailPagerAdapter) pager.getAdapter()).getFragment(i)).scrollVerticallyTo(scrollY);
                            }
                        }

                        // Example: scrollHeight 840 and scrollY 300 give an offset of 540 and an
                        // alpha of 1 - 540/840, about 0.36. With scrollY at 840 or more, the
                        // offset is 0, the alpha is 1 and the shadow shows.
                        translationY = Math.max(0, scrollHeight - scrollY);
                        tabs.setTranslationY(translationY);
                        shadowView.setTranslationY(translationY);

                        // Change alpha of overlay
                        toolbarAlpha = Math.min(1, Math.max(0, 1 - (scrollHeight - (float) scrollY) / scrollHeight));
                        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(toolbarAlpha, baseColor));

                        // Translucent action bar text
                        String title = ((ScrollableFragment) ((PropertyDetailPagerAdapter) pager.getAdapter()).getFragment(currentPage)).getTitle();
                        setActionBarTitle(toolbarAlpha, title);

                        // Show or Hide shadow
                        if (scrollY >= scrollHeight) {
                            showShadow();
                        } else {
                            hideShadow();
                        }
                    }
                }
            });

            // Scroll view ids in page order for the custom pager.
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(R.id.property_detail_scroll_view);
            ids.add(R.id.property_detail_project_scroll_view);
            ids.add(R.id.property_detail_neighborhood_scroll_view);
            pager.setChildId(ids);

            // Chooses the starting scroll view from the restored page. Page 1 holds the
            // neighborhood when the adapter's second title says so, and a page outside 0 to 2
            // leaves -1.
            int firstId = -1;
            switch (currentPage) {
                case 0:
                    firstId = R.id.property_detail_scroll_view;
                    break;
                case 1:
                    CharSequence title = adapter.getPageTitle(1);
                    if (title.equals(getString(R.string.neighborhood))) {
                        firstId = R.id.property_detail_neighborhood_scroll_view;
                    } else {
                        firstId = R.id.property_detail_project_scroll_view;
                    }
                    break;
                case 2:
                    firstId = R.id.property_detail_neighborhood_scroll_view;
                    break;
            }

            pager.setFirstId(firstId);
            pager.setAdapter(adapter);
            // A limit of 2 keeps all three fragments alive, so getFragment can reach every page
            // for scroll syncing.
            pager.setOffscreenPageLimit(2);
            tabs.setupWithViewPager(pager);
            pager.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage current so the scroll listener ignores callbacks from the
                    // other pages.
                    currentPage = position;

                    // Translucent action bar text
                    String title = ((ScrollableFragment) ((PropertyDetailPagerAdapter) pager.getAdapter()).getFragment(currentPage)).getTitle();
                    setActionBarTitle(toolbarAlpha, title);
                }
            });

            // Records the single-page case so the later SUCCESS state keeps the tabs hidden.
            if (adapter.getCount() == 1) {
                isOnePage = true;
                tabs.setVisibility(View.GONE);
            }

            String sharingUrl = TextUtils.isEmpty(PropertyDetailsActivity.this.propertyDetail.getSharingUrl())
                    ? SHARING_BASE_URL + PropertyDetailsActivity.this.propertyDetail.getId() : PropertyDetailsActivity.this.propertyDetail.getSharingUrl();
            // Runs last because createDynamicLink reads propertyDetail, which is set earlier in
            // this method.
            createDynamicLinks(sharingUrl, "Consumer");
        }

        @Override
        public void onError(Throwable e) {
            // Before any success this shows the error layout. After a success the content stays
            // and the error is only logged.
            if (!success) {
                setState(State.FAILURE);
            } else {
                Timber.i(TAG, "backend unavailable and dirty cache");
            }
        }

        @Override
        public void onProgress(boolean active) {
        }
    }
}
