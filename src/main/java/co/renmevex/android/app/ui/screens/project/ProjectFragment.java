/*
 * Shows the project section of a property detail screen hosted by PropertyDetailsActivity, as one
 * page of that activity's pager. onCreateView binds views, reads the page position and intent
 * extras, and wires the scroll view. Each scroll is reported with the page position and moves the
 * image pager for parallax. onStart calls updateUI, which pulls the PropertyDetail from the
 * activity, fills the title, type line, description and expense rows, hides empty sections and
 * feeds the image viewer. onResume installs a layout listener that pads an empty view so the
 * content can scroll far enough.
 */
package co.renmevex.android.app.ui.screens.project;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import co.renmevex.android.app.App;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.dto.Image;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.intents.FromDetailIntent;
import co.renmevex.android.app.ui.screens.ScrollableFragment;
import co.renmevex.android.app.ui.screens.image.ImageViewerFragment;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailPagerAdapter;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;
import co.renmevex.android.app.ui.utils.ResHelper;
import co.renmevex.android.app.ui.utils.ViewHelper;
import co.renmevex.android.app.ui.views.OnPageChangeListener;
import co.renmevex.android.app.ui.widgets.ExpandableTextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import timber.log.Timber;

public class ProjectFragment extends ScrollableFragment {

	public static final String TAG = ProjectFragment.class.getSimpleName();

	/**
	 * Argument key for the pager position, read back in onCreateView and passed along with each
	 * scroll offset.
	 */
	public static final String EXTRA_PAGE_POSITION = "co.renmevex.intent.extra.page.position";

	@BindView(R.id.card_image_viewer) LinearLayout cardImageViewer;
	@BindView(R.id.card_project_description) CardView projectCard;
	@BindView(R.id.empty_view) LinearLayout emptyView;
	@BindView(R.id.layout_no_description) LinearLayout noProjectLayout;
	@BindView(R.id.project_type_textview) TextView type;
	@BindView(R.id.project_sinking_fund_price) TextView sinkingFundPrice;
	@BindView(R.id.project_sinking_fund_currency) TextView sinkingFundCurrency;
	@BindView(R.id.project_layout_sinking_fund) LinearLayout sinkingFundLayout;
	@BindView(R.id.project_common_fee_price) TextView commonFeePrice;
	@BindView(R.id.project_common_fee_currency) TextView commonFeeCurrency;
	@BindView(R.id.project_layout_common_fee) LinearLayout commonFeeLayout;
	@BindView(R.id.project_expenses_card) CardView expensesCard;
	@BindView(R.id.project_title) TextView projectTitle;
	@BindView(R.id.project_description_expandable_textview) ExpandableTextView description;
	@BindView(R.id.project_view_properties) TextView viewProperties;
	@BindView(R.id.project_ownership_text) TextView ownership;
	@BindView(R.id.project_layout_ownership) LinearLayout ownershipLayout;
	@BindView(R.id.property_detail_project_scroll_view) ObservableScrollView scrollView;

	/**
	 * Set by updateUI; until then it is absent, and the page listener logs nothing.
	 */
	private Optional<PropertyDetail> propertyDetail = Optional.absent();
	private Optional<String> propertyId = Optional.absent();
	/**
	 * Stays 0 when the arguments lack the position key.
	 */
	private int pagePosition;
	/**
	 * Kept so the next setEmptyViewHeight call can remove the listener it replaces.
	 */
	private View.OnLayoutChangeListener emptyViewListener;
	private ImageViewerFragment imageViewer;

	public static ProjectFragment newInstance(final int position) {
		final ProjectFragment fragment = new ProjectFragment();
		final Bundle arguments = new Bundle();
		arguments.putInt(EXTRA_PAGE_POSITION, position);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Null-tolerant mappers used with Lists.transform to split project images into parallel lists
	 * of URLs, titles and descriptions.
	 */
	private static final Function<Image, String> PHOTO_TO_URL = new Function<Image, String>() {
		@Override
		@Nullable
		public String apply(@Nullable Image photo) {
			return photo == null ? null : photo.getPhotoUrl();
		}
	};

	private static final Function<Image, String> PHOTO_TO_TITLE = new Function<Image, String>() {
		@Override
		@Nullable
		public String apply(@Nullable Image photo) {
			return photo == null ? null : photo.getTitle();
		}
	};

	private static final Function<Image, String> PHOTO_TO_DESCRIPTION = new Function<Image, String>() {
		@Override
		@Nullable
		public String apply(@Nullable Image photo) {
			return photo == null ? null : photo.getDescription();
		}
	};

	/**
	 * Logs the project thumbnail URL whenever the image pager changes page, once updateUI has
	 * stored a detail.
	 */
	private final OnPageChangeListener mOnImagePageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			if (propertyDetail.isPresent()) {
				PropertyDetail pd = propertyDetail.get();
				Timber.tag(TAG).i("Viewing: " + pd.getProject().getThumbnailUrl());
			}
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_project, container, false);
		ViewBindingUtils.bind(this, view);

		// Needed for onOptionsItemSelected to receive the home and share items.
		setHasOptionsMenu(true);

		final Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey(EXTRA_PAGE_POSITION)) {
			pagePosition = arguments.getInt(EXTRA_PAGE_POSITION);
		}

		// The framework does not save or restore this view's scroll offset, so after recreation it
		// starts at the top unless scrollVerticallyTo moves it.
		scrollView.setSaveEnabled(false);

		// The viewer is looked up in the child fragment manager by id right after inflation, and
		// the page listener is attached at once.
		imageViewer = (ImageViewerFragment) getChildFragmentManager().findFragmentById(R.id.project_fragment_image_viewer);
		imageViewer.setOnPageChangeListener(mOnImagePageChangeListener);

		Intent intent = getActivity().getIntent();
		// Absent when the hosting activity's intent has no property id extra. title holds whatever
		// its extra holds, possibly null, until updateUI replaces it with a non-empty project
		// title.
		propertyId = Optional.fromNullable(intent.getStringExtra("co.renmevex.intent.extra.property.id"));
		title = intent.getStringExtra("co.renmevex.intent.extra.title");

		final View parallaxView = cardImageViewer.findViewById(R.id.fragment_image_pager);

		scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
				scrollListener.onScrolled(scrollY, pagePosition);
				// Moves the image by half the scroll distance, using integer division, so it rises
				// at half speed: scrollY 301 shifts it by 150.
				parallaxView.setTranslationY(scrollY / 2);
			}

			@Override
			public void onDownMotionEvent() {

			}

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {

			}
		});

		viewProperties.setOnClickListener(v -> onViewPropertiesClick());

		return view;
	}

	/**
	 * Both getters cast the host, so they work only inside PropertyDetailsActivity.
	 */
	public PropertyDetailPagerAdapter getAdapter() {
		return (PropertyDetailPagerAdapter) ((PropertyDetailsActivity) getActivity()).getPager().getAdapter();
	}

	public Toolbar getActionBar() {
		return getActivity().findViewById(R.id.actionBar);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// Home acts as back, share goes to the activity, and other items fall through to the
		// superclass.
		if (android.R.id.home == itemId) {
			getActivity().onBackPressed();
			return true;
		} else if (R.id.menu_item_share == itemId) {
			sharePropertyDetail();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Filled on every start, so returning to the screen shows the activity's current detail.
		updateUI();
	}

	/**
	 * Passes null as the agency to the activity's share method.
	 */
	protected void sharePropertyDetail() {
		((PropertyDetailsActivity) getActivity()).sharePropertyDetail(null);
	}

	public void anim(View v, int start, int end) {
		v.clearAnimation();
		// Animates translationY from start to end over 200 ms; clearAnimation first stops any view
		// animation still running on v.
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", start, end);
		anim.setDuration(200);
		anim.start();
	}

	public int getImageHeight() {
		FragmentActivity activity = getActivity();
		int height = (int) ResHelper.getDisplayHeightInPixel(activity);
		int width = (int) ResHelper.getDisplayWidthInPixel(activity);
		int statusBarHeight = ResHelper.getStatusBarHeight(activity);

		// Example: a 1080 by 1920 portrait display gives 1080; a 1920 by 1080 landscape display
		// with a 63-pixel status bar gives 1017.
		boolean isLandscape = width > height;

		// landscape: the image fills the screen below the status bar; portrait: it is square
		return isLandscape ? height - statusBarHeight : width;
	}

	public void updateUI() {

		// Does nothing while detached, since the detail comes from the hosting activity.
		if (getActivity() != null) {
			final PropertyDetail propertyDetail = ((PropertyDetailsActivity) getActivity()).getPropertyDetail();

			ViewHelper.setText(projectTitle, propertyDetail.getProject().getTitle(),
					!TextUtils.isEmpty(propertyDetail.getProject().getTitle()));
			// The button text is the view_properties string followed directly by the project
			// title.
			ViewHelper.setText(viewProperties, getString(R.string.view_properties) + propertyDetail.getProject().getTitle(),
					!TextUtils.isEmpty(propertyDetail.getProject().getTitle()));

			// Stored so the page listener and onViewPropertiesClick can use it later.
			this.propertyDetail = Optional.fromNullable(propertyDetail);

			if (!propertyDetail.getProject().getTitle().isEmpty()) {
				title = propertyDetail.getProject().getTitle();
			}

			// Builds a line joined by bullets, skipping parts that are empty or zero. Example:
			// type Condo, land size 120.7 and 3 units give Condo • 120 plus the sqm string, then •
			// and the x_units text for 3. Land size is truncated to an int. When there is no type,
			// the first part present gets no leading bullet.
			String typeLabel = "";
			typeLabel += propertyDetail.getTypeName().isEmpty() ? "" : propertyDetail.getTypeName();
			typeLabel += propertyDetail.getProject().getLandSize() == 0 ?
					"" :
					( typeLabel.isEmpty() ?
								""
						  :
							" \u2022 ")
							+ (int)propertyDetail.getProject().getLandSize()
					+ getString(R.string.sqm);
			typeLabel += propertyDetail.getProject().getUnits() > 0 ?
					( typeLabel.isEmpty() ?
							getString(R.string.x_units, propertyDetail.getProject().getUnits())
							:
							" \u2022 " + getString(R.string.x_units, propertyDetail.getProject().getUnits()))
					: "";

			ViewHelper.setText(type, typeLabel, !typeLabel.isEmpty());

			description.setText(propertyDetail.getProject().getShortDescription());

			// When updatePrice returns false, the whole row is hidden and its currency is left
			// unset.
			if (!ViewHelper.updatePrice(commonFeePrice, propertyDetail.getProject().getCommonFee())) {
				commonFeeLayout.setVisibility(View.GONE);
			} else {
				commonFeeLayout.setVisibility(View.VISIBLE);
				commonFeeCurrency.setText(propertyDetail.getProject().getCommonFee().getCurrency());
			}

			if (!ViewHelper.updatePrice(sinkingFundPrice, propertyDetail.getProject().getSinkingFund())) {
				sinkingFundLayout.setVisibility(View.GONE);
			} else {
				sinkingFundLayout.setVisibility(View.VISIBLE);
				sinkingFundCurrency.setText(propertyDetail.getProject().getSinkingFund().getCurrency());
			}

			if (!TextUtils.isEmpty(propertyDetail.getOwnershipType())) {
				ownership.setText(propertyDetail.getOwnershipType());
				ownershipLayout.setVisibility(View.VISIBLE);
			} else {
				ownershipLayout.setVisibility(View.GONE);
			}

			// This must follow the three row updates, because the expenses card hides only when
			// the fee, fund and ownership rows are all gone.
			if (sinkingFundLayout.getVisibility() == View.GONE && commonFeeLayout.getVisibility() == View.GONE && ownershipLayout.getVisibility() == View.GONE) {
				expensesCard.setVisibility(View.GONE);
			} else {
				expensesCard.setVisibility(View.VISIBLE);
			}

			// Depends on the visibility description has after setText and on the card just set.
			// When both are gone, the no-description layout replaces the project card.
			if (description.getVisibility() == View.GONE && expensesCard.getVisibility() == View.GONE) {
				noProjectLayout.setVisibility(View.VISIBLE);
				projectCard.setVisibility(View.GONE);
			} else {
				noProjectLayout.setVisibility(View.GONE);
				projectCard.setVisibility(View.VISIBLE);
			}

			ImageViewerFragment.ViewerConfig config = ImageViewerFragment.ViewerConfig.create()
					.setScaleType(ImageView.ScaleType.CENTER_CROP).setAllowFullscreen(true);

			// Lists.transform returns lazy views that map each image on access, all in the same
			// order, so index i of each list describes one image.
			List<String> imageUrls = Lists.transform(propertyDetail.getProject().getImages(), PHOTO_TO_URL);
			List<String> titles = Lists.transform(propertyDetail.getProject().getImages(), PHOTO_TO_TITLE);
			List<String> descriptions = Lists.transform(propertyDetail.getProject().getImages(), PHOTO_TO_DESCRIPTION);

			// Descriptions and titles are handed over before the URLs and viewer config.
			imageViewer.setPhotosDescription(descriptions);
			imageViewer.setPhotosTitle(titles);
			imageViewer.setImageUrls(imageUrls, config);
		}
	}

	public void setEmptyViewHeight()
	{

		// Posting defers the work until the scroll view has been laid out with its child; the null
		// check skips it if the field was cleared in the meantime.
		scrollView.post(() -> {
			if (scrollView != null) {
				LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);

				// Runs on every resume: the listener of the last resume goes first.
				linearLayout.removeOnLayoutChangeListener(emptyViewListener);
				emptyViewListener = new View.OnLayoutChangeListener() {
					// Remembers the last content height. Setting the padding lays the child out
					// again, but the new height minus the padding stays the same, so that second
					// pass stops here instead of repeating.
					private int previousScrollHeight = -1;

					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

						// pad the empty view so the content can always scroll past the image
						new Handler().post(() -> {
							int newScrollHeight = -1;
							if (emptyView != null) {
								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
								// Content height without the current padding.
								newScrollHeight  = v.getHeight() - params.height;
								int statusBarHeight = ResHelper.getStatusBarHeight(getActivity());
								int toolbarHeight = ResHelper.getActionBarHeight(getActivity());
								// Target height is the display height plus the image height, minus
								// the status bar and toolbar. Example: 1920 + 1080 − 63 − 147 =
								// 2790, so content of 2000 gets 790 of padding and content of 3000
								// gets none.
								int screenHeight = (int) ResHelper.getDisplayHeightInPixel(getActivity()) + getImageHeight() - statusBarHeight - toolbarHeight;
								if (previousScrollHeight != newScrollHeight) {
									previousScrollHeight = newScrollHeight;
									if (newScrollHeight < screenHeight) {
										params.height = (screenHeight - newScrollHeight);
										emptyView.setLayoutParams(params);
									} else {
										params.height = 0;
										emptyView.setLayoutParams(params);
									}
								}

							}
						});
					}
				};
				linearLayout.addOnLayoutChangeListener(emptyViewListener);

			}

		});
	}

	public ObservableScrollView getScrollView() {
		return scrollView;
	}

	@Override
	public void scrollVerticallyTo(int y) {
		scrollView.scrollVerticallyTo(y);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reinstalled on every resume, replacing the previous listener.
		setEmptyViewHeight();
	}

	public void onViewPropertiesClick()
	{
		// Requires updateUI to have stored a detail first; Optional.get throws
		// IllegalStateException when it is absent.
		String category = propertyDetail.get().getProject().getSchemaName();
		String name = propertyDetail.get().getProject().getTitle();
		String id = propertyDetail.get().getProject().getId();

		App.getAppController().setHasBounds(false);
		// The intent carries the type project with the project's title, schema name and id.
		startActivity(new FromDetailIntent(getActivity(), "project", name, category, id));
		// Applies the swipe_right and no_anim animations to the transition just started; it must
		// follow startActivity to take effect.
		getActivity().overridePendingTransition(R.anim.swipe_right, R.anim.no_anim);

	}

	/**
	 * On success, hands the fetched agency to the activity's share method; progress and errors are
	 * ignored.
	 */
	private final class AgencyRetrievalCallback implements RequestCallback<Agency> {
		@Override
		public void onProgress(boolean showProgress) {
		}

		@Override
		public void onSuccess(Agency agency) {
			((PropertyDetailsActivity) getActivity()).sharePropertyDetail(agency);
		}

		@Override
		public void onError(Throwable error) {
		}
	}
}
