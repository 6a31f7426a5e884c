/*
 * Shows property cards in a RecyclerView, with an optional header view at position 0 and an image
 * ViewPager in each card. In list mode, binding a card without cached detail shows a single
 * placeholder image and requests the property detail. PropertyDetailCallback then swaps in the
 * full photo list and caches it in idToPropertyDetail, so later binds reuse it without a new
 * request. idToViewHolder, idToPage and the itemView tag let asynchronous results and page changes
 * reach the right card, and restore its last page on rebind. updateSlideButtons keeps the left and
 * right swipe controls in step with the pager's page.
 */
package co.renmevex.android.app.ui.screens.property.list;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Image;
import co.renmevex.android.app.dto.Property;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.dto.nullvalues.DefImage;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.utils.ColorCompat;
import co.renmevex.android.app.ui.utils.DateUtil;
import co.renmevex.android.app.ui.utils.ViewBinding;
import co.renmevex.android.app.ui.utils.ViewHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import timber.log.Timber;

public class PropertyListAdapter extends RecyclerView.Adapter<PropertyListAdapter.ViewHolder> {
    private static final String TAG = PropertyListAdapter.class.getSimpleName();
    
    /**
     * View types for getItemViewType; the header type is only produced when a header view was
     * supplied.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    
    /**
     * Maps a null Image to a null URL instead of throwing; showImages applies it through Guava's
     * Lists.transform, which yields a lazy view over the image list.
     */
    private static final Function<Image, String> PHOTO_TO_URL = new Function<Image, String>() {
        @Nullable
        @Override
        public String apply(@Nullable Image input) {
            return (input == null) ? null : input.getPhotoUrl();
        }
    };
    
    private final Context context;
    private final String agencyId;
    private final FysSpiceManager spiceManager;
    private final List<Property> propertyList;
    
    /**
     * Only the seven-argument constructor sets this. When true, cards get a one-image pager with
     * no detail request, no location or project text and no entry animation, and the header gets a
     * ViewHolderHeader.
     */
    private boolean isMapAdapter = false;
    
    /**
     * Filled by showImages after a detail response for a card that is still on screen; a key here
     * makes onBindViewHolder build the pager from the cached photos and skip the network request.
     */
    private HashMap<String, ViewBinding> idToPropertyDetail = new HashMap<>();
    /**
     * Last pager page per property id, written by mOnPageListener and read back on each bind so a
     * rebound card returns to the page the user left it on.
     */
    private HashMap<String, Integer> idToPage = new HashMap<>();
    /**
     * Latest holder bound for each property id. Holders are recycled for other properties, so
     * every reader first checks that the holder's itemView tag still equals the id.
     */
    private HashMap<String, ViewHolder> idToViewHolder = new HashMap<>();
    
    private View header = null;
    private int layoutId;
    private boolean publicApi;
    /**
     * Duration in milliseconds shared by the card entry, swipe button and icon rotation
     * animations.
     */
    private int duration = 300;
    private Interpolator interpolator = new DecelerateInterpolator();
    
    /**
     * Highest position that has played the entry animation. It starts at 1, so positions 0 and 1
     * never slide in. Only binds at a larger position animate. For example, binding 2 then 3
     * animates both, and scrolling back to 2 just resets its transforms.
     */
    private int lastPosition = 1;
    
    /**
     * Gate checked inside the card click listener; setAllowClick changes it without detaching
     * listeners.
     */
    private boolean allowClick = true;
    
    /**
     * One callback serves every detail request; it finds the target card from the id in the
     * response, not from the request.
     */
    private RequestCallback<PropertyDetail> mPropertyDetailCallback = new PropertyDetailCallback();
    
    /**
     * List-mode constructor with no header, so adapter positions equal list indices.
     */
    public PropertyListAdapter(Context context, String agencyId, FysSpiceManager spiceManager,
                               List<Property> propertyList, boolean isPublic) {
        this.context = context;
        this.agencyId = agencyId;
        this.spiceManager = spiceManager;
        this.propertyList = propertyList;
        layoutId = R.layout.fragment_property_list_item_new;
        this.publicApi = isPublic;
    }
    
    /**
     * A header occupies position 0 only when one was supplied; every item position is then one
     * greater than its index in propertyList.
     */
    public boolean isHeader(int position) {
        return position == 0 && header != null;
    }
    
    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }
    
    /**
     * The header view is returned as given rather than inflated, so it can back only one holder.
     * In list mode it uses the constructor that skips view binding, leaving the holder's bound
     * fields null.
     */
    @Override
    public PropertyListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            if (isMapAdapter) {
                return new ViewHolderHeader(header);
            } else {
                return new PropertyListAdapter.ViewHolder(header, true);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new ViewHolder(view);
        }
    }
    
    /**
     * Lets the caller choose map mode and pass a header view, which onCreateViewHolder then uses
     * for position 0.
     */
    public PropertyListAdapter(Context context, String agencyId, FysSpiceManager spiceManager,
                               List<Property> propertyList, boolean isMapAdapter, View header, boolean publicApi) {
        this.context = context;
        this.agencyId = agencyId;
        this.spiceManager = spiceManager;
        this.propertyList = propertyList;
        this.isMapAdapter = isMapAdapter;
        if (isMapAdapter) {
            layoutId = R.layout.fragment_property_list_item;
        } else {
            layoutId = R.layout.fragment_property_list_item;
        }
        this.header = header;
        this.publicApi = publicApi;
    }
    
    @Override
    public int getItemCount() {
        // Adds one slot for the header, e.g. five properties with a header give six items.
        return header != null ? propertyList.size() + 1 : propertyList.size();
    }
    
    @Override
    public void onBindViewHolder(final PropertyListAdapter.ViewHolder holder, final int position) {
        
        if (isHeader(position)) {
            if (holder instanceof ViewHolderHeader) {
                ViewHolderHeader header = (ViewHolderHeader) holder;
                // Tints the header arrow, then makes it bob: it moves down by 20% of the parent's
                // height over 500 ms and back again, repeating forever.
                header.arrow.setColorFilter(context.getResources().getColor(R.color.primary));
                Animation anim = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                        TranslateAnimation.RELATIVE_TO_PARENT, 0.2f);
                anim.setDuration(500);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setInterpolator(new LinearInterpolator());
                header.arrow.setAnimation(anim);
            }
            // The header has no property data, so binding stops here.
            return;
        }
        
        Property property;
        // Shifts past the header, e.g. adapter position 3 reads propertyList index 2.
        if (header != null) {
            property = propertyList.get(position - 1);
        } else {
            property = propertyList.get(position);
        }
        
        final String propertyId = property.getId();
        final String projectId = property.getProject().getId();
        final String representantId = property.getRepresentantId();
        final int updateAgreementId = property.getAgreement();
        final String adDate = property.getAdDate();
        
        // The tag records which property this holder currently shows. PropertyDetailCallback and
        // mOnPageListener compare it with their id so they never update a holder that was recycled
        // for another card.
        holder.itemView.setTag(propertyId);
        idToViewHolder.put(propertyId, holder);
        final String title = property.getTitle();
        
        final Resources res = context.getResources();
        
        // size
        if (property.getLivingArea() > 0) {
            final Spanned sizeText = Html.fromHtml(res.getString(R.string.x_sqm, (int) property.getLivingArea()));
            ViewHelper.setText(holder.sizeText, sizeText, true);
            holder.sizeImage.setVisibility(View.VISIBLE);
        } else {
            holder.sizeText.setVisibility(View.GONE);
            holder.sizeImage.setVisibility(View.GONE);
        }
        
        // rooms
        final int rooms = property.getRooms();
        // Zero rooms shows the studio string, a negative count hides the row, and a positive count
        // uses the rooms plural, e.g. 3 gives the "3 rooms" quantity form.
        if (rooms >= 0) {
            final CharSequence bedroomText = (rooms == 0) ? res.getString(R.string.studio)
                    : Html.fromHtml(res.getQuantityString(R.plurals.rooms, rooms, rooms));
            ViewHelper.setText(holder.bedText, bedroomText, true);
            holder.bedImage.setVisibility(View.VISIBLE);
        } else {
            holder.bedImage.setVisibility(View.GONE);
            holder.bedText.setVisibility(View.GONE);
        }
        
        // baths
        final int baths = property.getBaths();
        // Unlike rooms, zero baths hides the bath row.
        if (baths > 0) {
            final CharSequence bathroomText = Html.fromHtml(res.getQuantityString(R.plurals.baths, baths, baths));
            ViewHelper.setText(holder.bathText, bathroomText, true);
            holder.bathImage.setVisibility(View.VISIBLE);
        } else {
            holder.bathImage.setVisibility(View.GONE);
            holder.bathText.setVisibility(View.GONE);
        }
        
        // A null or empty title hides the project title view rather than leaving stale text from a
        // recycled card.
        if (title == null || title.equals("")) {
            holder.projectTitle.setVisibility(View.GONE);
        } else {
            holder.projectTitle.setVisibility(View.VISIBLE);
            holder.projectTitle.setText(property.getTitle());
        }
        
        // image view
        
        final String mainImageUrl = property.getImage();
        final String thumbUrl = property.getThumbnailUrl();
        
        // Map mode shows only the main image with no location page, no page listener and no detail
        // request.
        if (isMapAdapter) {
            
            
            final ArrayList<String> list = new ArrayList<>();
            list.add(mainImageUrl);
            final ArrayList<String> thumbList = new ArrayList<>();
            thumbList.add(thumbUrl);
            
            holder.pager.setAdapter(new PropertyListImagePagerAdapter(context, list, thumbList, null, propertyId, title, projectId, holder));
            
        } else {
            
            // Unknown coordinates, or exactly 0,0, count as no location. When a location exists,
            // the pager starts on page 1 instead of 0 and the left icon can show the map marker.
            final LatLng latLng;
            if (property.getMapCoordinates().isUnknown()
                    || (property.getMapCoordinates().getLatitude() == 0 && property.getMapCoordinates().getLongitude() == 0)) {
                latLng = null;
            } else {
                latLng = new LatLng(property.getMapCoordinates().getLatitude(), property.getMapCoordinates().getLongitude());
            }
            
            // Cached detail: pages come from the stored photo list. The thumbnails reuse the list
            // thumbnail for slot 0 and the full photo URLs after it, e.g. four photos give
            // thumbUrl, photo1, photo2, photo3.
            if (idToPropertyDetail.containsKey(propertyId)) {
                
                PropertyListImagePagerAdapter pagerAdapter;
                final ViewBinding viewBinding = idToPropertyDetail.get(propertyId);
                final List<String> listImage = viewBinding.getListImages();
                
                final ArrayList<String> thumbList = new ArrayList<String>();
                thumbList.add(thumbUrl);
                for (int i = 1; i < listImage.size(); i++) {
                    thumbList.add(listImage.get(i));
                }
                
                holder.pager.setAdapter(pagerAdapter = new PropertyListImagePagerAdapter(context, listImage, thumbList, latLng, propertyId, title, projectId, holder));
                // The pager adapter is also the pager's page change listener.
                holder.pager.setOnPageChangeListener(pagerAdapter);
                
                // revert swipe page
                if (idToPage.containsKey(propertyId)) {
                    if (idToPage.get(propertyId) == 0) {
                        if (latLng != null) {
                            pagerAdapter.setLoadMap(true);
                        }
                    }
                    holder.pager.setCurrentItem(idToPage.get(propertyId));
                } else {
                    holder.pager.setCurrentItem((latLng == null) ? 0 : 1);
                }
                
                // Not animated, since a freshly bound card should show its buttons in their final
                // state at once.
                updateSlideButtons(holder, holder.pager.getCurrentItem(), false);
                // Routes page changes to mOnPageListener, which saves the page and animates the
                // swipe buttons.
                pagerAdapter.setPageListener(mOnPageListener);
            } else {
                
                // No detail yet, so the badges are hidden and the pager shows just the main image.
                // A detail request then follows, whose result replaces this pager through
                // PropertyDetailCallback. The public API path sends a null agency id.
                holder.newTextView.setVisibility(View.GONE);
                holder.coBrokeTextView.setVisibility(View.GONE);
                holder.exclusiveTextView.setVisibility(View.GONE);
                
                final ArrayList<String> list = new ArrayList<>();
                list.add(mainImageUrl);
                final ArrayList<String> thumbList = new ArrayList<>();
                thumbList.add(thumbUrl);
                PropertyListImagePagerAdapter pagerAdapter;
                holder.pager.setAdapter(pagerAdapter = new PropertyListImagePagerAdapter(context, list, thumbList, latLng, propertyId, title, projectId, holder));
                holder.pager.setOnPageChangeListener(pagerAdapter);
                
                // revert swipe page
                if (idToPage.containsKey(propertyId)) {
                    if (idToPage.get(propertyId) == 0) {
                        if (latLng != null) {
                            pagerAdapter.setLoadMap(true);
                        }
                    }
                    holder.pager.setCurrentItem(idToPage.get(propertyId));
                } else {
                    holder.pager.setCurrentItem((latLng == null) ? 0 : 1);
                }
                
                updateSlideButtons(holder, holder.pager.getCurrentItem(), false);
                pagerAdapter.setPageListener(mOnPageListener);
                if (publicApi) {
                    RequestFactory.with(spiceManager).getPropertyDetail(null, propertyId, mPropertyDetailCallback);
                } else {
                    RequestFactory.with(spiceManager).getPropertyDetail(agencyId, propertyId, mPropertyDetailCallback);
                }
            }
        }
        
        // The last modified date is shown as relative time from DateUtil.getTimeAgo, or hidden
        // when empty.
        if (TextUtils.isEmpty(property.getLastModified())) {
            holder.lastModified.setVisibility(View.GONE);
        } else {
            holder.lastModified.setVisibility(View.VISIBLE);
            holder.lastModified.setText(context.getString(R.string.last_modified_x, DateUtil.getTimeAgo(property.getLastModified())));
        }
        
        // sale price
        if (!ViewHelper.updatePrice(holder.salePrice, property.getSalePrice())) {
            holder.saleLayout.setVisibility(View.GONE);
        } else {
            holder.saleLayout.setVisibility(View.VISIBLE);
            holder.saleCurrency.setText(property.getSalePrice().getCurrency());
        }
        
        // rent price
        if (!ViewHelper.updatePrice(holder.rentPrice, property.getRentPrice())) {
            holder.rentLayout.setVisibility(View.GONE);
        } else {
            holder.rentLayout.setVisibility(View.VISIBLE);
            holder.rentCurrency.setText(property.getRentPrice().getCurrency());
        }
        
        // location
        if (isMapAdapter || property.getLocationAsString() == null || property.getLocationAsString().equals("null")) {
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(property.getLocationAsString());
        }
        
        // project
        final StringBuilder project_text = new StringBuilder("");
        final String property_type = property.getTypeName().isEmpty() ? "" : property.getTypeName();
        
        project_text.append(property_type);
        
        final String property_project = property.getProject().getTitle().isEmpty() ? "" :
                (project_text.toString().isEmpty() ? property.getProject().getTitle() : " • " + property.getProject().getTitle());
        
        project_text.append(property_project);
        
        ViewHelper.setText(holder.projectText, project_text.toString(), !isMapAdapter && !project_text.toString().isEmpty());
        
        // Opens the detail screen with this card's captured values. The transition override casts
        // the adapter's context, so the adapter must be built with an Activity.
        holder.cardView.setOnClickListener(v -> {
            if (allowClick) {
                Timber.tag(TAG).i("Select property id: " + propertyId);
                Context context = v.getContext();
                
                AppAnalytics.logPropertyViewed(propertyId);
                
                context.startActivity(new PropertyDetailIntent(
                        context, propertyId, title, mainImageUrl, projectId, publicApi));
                ((Activity)this.context).overridePendingTransition(R.anim.swipe_right, R.anim.no_anim);
            }
        });
        
        if (!isMapAdapter) {
            
            // The item slides up from its measured height to 0 when first reached past
            // lastPosition; other binds reset transforms so a recycled view does not keep a
            // half-finished translation.
            if (position > lastPosition) {
                Animator[] animators = getAnimators(holder.itemView);
                for (Animator anim : animators) {
                    anim.setDuration(duration).start();
                    anim.setInterpolator(interpolator);
                }
                lastPosition = position;
            } else {
                clear(holder.itemView);
            }
        }
        
        // The New badge shows when DateUtil judges the ad date recent. The co-broke and exclusive
        // badges are hidden on every bind in this method.
        final boolean isThisNewProperty = DateUtil.isThisNewPropertyByTime(adDate);
        ViewHelper.setText(holder.newTextView, context.getString(R.string.new_item), isThisNewProperty);
        holder.newTextView.setTextColor(ColorCompat.getNewBadgeTextColor(context));
        
        holder.coBrokeTextView.setVisibility(View.GONE);
        holder.exclusiveTextView.setVisibility(View.GONE);
        
    }
    
    /**
     * Detaching the pager adapter and listener stops a recycled card's old pager adapter from
     * reporting page changes. pager is null for the list-mode header holder, which was never
     * bound.
     */
    @Override
    public void onViewRecycled(final ViewHolder holder) {
        if (holder.pager != null) {
            holder.pager.setAdapter(null);
            holder.pager.setOnPageChangeListener(null);
        }
    }
    
    /**
     * Measured size is used as the travel distance, so a view that has not been measured yet (size
     * 0) does not move.
     */
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
    }
    
    protected Animator getAnimatorsFromLeft(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", -view.getMeasuredWidth(), 0);
    }
    
    protected Animator getAnimatorsFromRight(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", view.getMeasuredWidth(), 0);
    }
    
    protected Animator getAnimatorsToLeft(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", 0, -view.getMeasuredWidth());
    }
    
    protected Animator getAnimatorsToRight(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", 0, view.getMeasuredWidth());
    }
    
    protected Animator getAnimatorsRotation(View view) {
        return ObjectAnimator.ofFloat(view, "rotation", 0, 360);
    }
    
    /**
     * Resets alpha, scale, translation and rotation, and centres the pivots, so the next animation
     * starts from a neutral state.
     */
    public void clear(View itemView) {
        ViewCompat.setAlpha(itemView, 1);
        ViewCompat.setScaleY(itemView, 1);
        ViewCompat.setScaleX(itemView, 1);
        ViewCompat.setTranslationY(itemView, 0);
        ViewCompat.setTranslationX(itemView, 0);
        ViewCompat.setRotation(itemView, 0);
        ViewCompat.setRotationY(itemView, 0);
        ViewCompat.setRotationX(itemView, 0);
        itemView.setPivotY(itemView.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(itemView, itemView.getMeasuredWidth() / 2);
        ViewCompat.animate(itemView).setInterpolator(null);
    }
    
    /**
     * Hides the left control on the first page and the right control on the last. For example,
     * with three pages, position 2 shows left and hides right. When animating, an outgoing control
     * slides out and becomes GONE at the end, and an incoming one turns VISIBLE before sliding in.
     */
    public void updateSlideButtons(ViewHolder vh, int position, boolean animate) {
        
        if (vh.pager.getAdapter() != null) {
            
            clear(vh.leftLayout);
            clear(vh.rightLayout);
            
            // text slide
            if (!animate) {
                // Without animation, visibility is set directly, which is what a fresh bind needs.
                vh.leftLayout.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
                vh.rightLayout.setVisibility((position == vh.pager.getAdapter().getCount() - 1) ? View.GONE : View.VISIBLE);
            } else {
                // The visibility checks keep a control that is already in its target state from
                // animating again on every page change.
                if (position == 0 && vh.leftLayout.getVisibility() != View.GONE) {
                    Animator anim = getAnimatorsToLeft(vh.leftLayout);
                    anim.setDuration(duration).start();
                    anim.setInterpolator(interpolator);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        
                        }
                        
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            vh.leftLayout.setVisibility(View.GONE);
                        }
                        
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        
                        }
                    });
                } else if (position != 0 && vh.leftLayout.getVisibility() != View.VISIBLE) {
                    vh.leftLayout.setVisibility(View.VISIBLE);
                    Animator anim = getAnimatorsFromLeft(vh.leftLayout);
                    anim.setDuration(duration).start();
                    anim.setInterpolator(interpolator);
                }
                
                if (position == vh.pager.getAdapter().getCount() - 1 && vh.rightLayout.getVisibility() != View.GONE) {
                    Animator anim = getAnimatorsToRight(vh.rightLayout);
                    anim.setDuration(duration).start();
                    anim.setInterpolator(interpolator);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        
                        }
                        
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            vh.rightLayout.setVisibility(View.GONE);
                        }
                        
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        
                        }
                    });
                } else if (position != vh.pager.getAdapter().getCount() - 1 && vh.rightLayout.getVisibility() != View.VISIBLE) {
                    vh.rightLayout.setVisibility(View.VISIBLE);
                    Animator anim = getAnimatorsFromRight(vh.rightLayout);
                    anim.setDuration(duration).start();
                    anim.setInterpolator(interpolator);
                }
            }
        }
        
        // icon slide
        final Drawable.ConstantState constantState = vh.leftIcon.getDrawable().getConstantState();
        // Shows the map icon on pages 0 and 1 when the pager has a map, and the picture icon
        // elsewhere.
        vh.leftIcon.setImageResource(((position == 1 || position == 0) && ((PropertyListImagePagerAdapter) vh.pager.getAdapter()).hasMap()) ? R.drawable.map_swipe : R.drawable.picture_swipe);
        // Comparing ConstantState tells whether the drawable actually changed; only then does the
        // icon spin 360 degrees.
        if (animate && !constantState.equals(vh.leftIcon.getDrawable().getConstantState())) {
            clear(vh.leftIcon);
            Animator anim = getAnimatorsRotation(vh.leftIcon);
            anim.setDuration(duration).start();
            anim.setInterpolator(interpolator);
        }
        
        // left slide handle
        vh.leftLayout.setOnClickListener(v -> {if (vh.pager.getCurrentItem() != 0) vh.pager.setCurrentItem(vh.pager.getCurrentItem() - 1, true);});
        
        // right slide handle
        vh.rightLayout.setOnClickListener(v -> {if (vh.pager.getCurrentItem() != vh.pager.getAdapter().getCount() - 1) vh.pager.setCurrentItem(vh.pager.getCurrentItem() + 1, true);});
        
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.property_list_cardview)
        FrameLayout cardView;
        
        @BindView(R.id.property_list_size_textview)
        TextView sizeText;
        @BindView(R.id.property_list_size_imageview)
        ImageView sizeImage;
        
        @BindView(R.id.property_list_bedrooms_textview)
        TextView bedText;
        @BindView(R.id.property_list_bedrooms_imageview)
        ImageView bedImage;
        
        @BindView(R.id.property_list_bathrooms_textview)
        TextView bathText;
        @BindView(R.id.property_list_bathrooms_imageview)
        ImageView bathImage;
        
        @BindView(R.id.property_list_picture_imageview)
        ViewPager pager;
        
        @BindView(R.id.property_list_icon_page_left)
        ImageView leftIcon;
        
        @BindView(R.id.property_list_swipe_left_layout)
        LinearLayout leftLayout;
        
        @BindView(R.id.property_list_swipe_right_layout)
        LinearLayout rightLayout;
        
        @BindView(R.id.newTextView)
        TextView newTextView;
        @BindView(R.id.coBrokeTextView)
        TextView coBrokeTextView;
        @BindView(R.id.exclusiveTextView)
        TextView exclusiveTextView;
        
        @BindView(R.id.property_list_sale_price_layout)
        LinearLayout saleLayout;
        @BindView(R.id.property_list_rent_price_layout)
        LinearLayout rentLayout;
        
        @BindView(R.id.property_list_sale_price_textview)
        TextView salePrice;
        @BindView(R.id.property_list_rent_price_textview)
        TextView rentPrice;
        
        @BindView(R.id.property_list_sale_currency_textview)
        TextView saleCurrency;
        @BindView(R.id.property_list_rent_currency_textview)
        TextView rentCurrency;
        
        @BindView(R.id.property_list_location_textview)
        TextView location;
        @BindView(R.id.property_list_project_textview)
        TextView projectText;
        
        @BindView(R.id.property_list_last_modified)
        TextView lastModified;
        @BindView(R.id.property_list_project_name)
        TextView projectTitle;
        
        ViewHolder(View view) {
            super(view);
            
            ViewBindingUtils.bind(this, view);
        }
        
        ViewHolder(View view, boolean header) {
            super(view);
            
        }
    }
    
    /**
     * Header holder for map mode, with the arrow looked up directly since the bound fields are not
     * set.
     */
    public static class ViewHolderHeader extends ViewHolder {
        ImageView arrow;
        
        ViewHolderHeader(View view) {
            super(view, true);
            
            arrow = view.findViewById(R.id.arrow_up_icon);
        }
    }
    
    /**
     * Saves the page for the property id even when its card is off screen, so the next bind
     * restores it. The swipe buttons animate only if the holder still shows that property.
     */
    PropertyListImagePagerAdapter.OnPageChangeListener mOnPageListener = (property_id, position) -> {
        idToPage.put(property_id, position);
        if (idToViewHolder.containsKey(property_id) && idToViewHolder.get(property_id).itemView.getTag().equals(property_id)) {
            updateSlideButtons(idToViewHolder.get(property_id), position, true);
        }
    };
    
    /**
     * Responses without an id are ignored. Errors and progress reports are ignored too, so a
     * failed request leaves the single-image pager in place.
     */
    private final class PropertyDetailCallback implements RequestCallback<PropertyDetail> {
        @Override
        public void onSuccess(PropertyDetail propertyDetail) {
            
            if (propertyDetail.getId() != null) {
                
                showImages(propertyDetail);
            }
            
        }
        
        @Override
        public void onError(Throwable throwable) {}
        
        
        private void showImages(PropertyDetail propertyDetail) {
            
            final List<Image> images = propertyDetail.getImages();
            
            List<String> photoUrls = Lists.transform(images, PHOTO_TO_URL);
            // A property with no images gets one default image, so the pager is never empty.
            if (photoUrls.isEmpty()) photoUrls = ImmutableList.of(DefImage.get());
            
            // update UI only if specific view holder content have not been modified.
            if (idToViewHolder.containsKey(propertyDetail.getId()) && idToViewHolder.get(propertyDetail.getId()).itemView.getTag().equals(propertyDetail.getId())) {
                final ViewHolder holder = idToViewHolder.get(propertyDetail.getId());
                
                final LatLng latLng;
                
                ArrayList<String> thumbList = new ArrayList<>();
                int k = 0;
                
                // Keeps the current pager's thumbnail in slot 0 and fills the rest from index 1.
                // For example, three photos give thumb, p1, p2; without a thumbnail they give p0,
                // p1, p2.
                if (holder.pager.getAdapter() != null && ((PropertyListImagePagerAdapter) holder.pager.getAdapter()).getThumbUrl() != null) {
                    thumbList.add(((PropertyListImagePagerAdapter) holder.pager.getAdapter()).getThumbUrl());
                    k = 1;
                }
                for (int i = k; i < photoUrls.size(); i++) {
                    thumbList.add(photoUrls.get(i));
                }
                
                
                if (propertyDetail.getLocation().getMapCoordinates().isUnknown()
                        || (propertyDetail.getLocation().getMapCoordinates().getLatitude() == 0 && propertyDetail.getLocation().getMapCoordinates().getLongitude() == 0)) {
                    latLng = null;
                } else {
                    latLng = new LatLng(propertyDetail.getLocation().getMapCoordinates().getLatitude(), propertyDetail.getLocation().getMapCoordinates().getLongitude());
                }
                
                // Caches the detail so onBindViewHolder can rebuild this card's pager from its
                // photo list without another request.
                final ViewBinding data = new ViewBinding(propertyDetail.getAdDate(), propertyDetail.getPropertyState().getLastStateChanged(), photoUrls, propertyDetail.getRepresentant());
                idToPropertyDetail.put(propertyDetail.getId(), data);
                
                PropertyListImagePagerAdapter pagerAdapter;
                holder.pager.setAdapter(pagerAdapter = new PropertyListImagePagerAdapter(context, photoUrls, thumbList, latLng, propertyDetail.getId(), propertyDetail.getTitle(), propertyDetail.getProject().getId(), holder));
                holder.pager.setOnPageChangeListener(pagerAdapter);
                
                // revert swipe page
                if (idToPage.containsKey(propertyDetail.getId())) {
                    if (idToPage.get(propertyDetail.getId()) == 0) {
                        if (latLng != null) {
                            pagerAdapter.setLoadMap(true);
                        }
                    }
                    holder.pager.setCurrentItem(idToPage.get(propertyDetail.getId()));
                } else {
                    holder.pager.setCurrentItem((latLng == null) ? 0 : 1);
                }
                
                // Animated, since the new page count can show or hide the swipe controls while the
                // card is already on screen.
                updateSlideButtons(holder, holder.pager.getCurrentItem(), true);
                pagerAdapter.setPageListener(mOnPageListener);
                
            }
        }
        
        @Override
        public void onProgress(boolean running) {
        }
        
    }
    
    /**
     * When false, card clicks do nothing; the click listeners stay attached and check this flag on
     * each click.
     */
    public void setAllowClick(boolean allowClick) {
        this.allowClick = allowClick;
    }
    
    
}
