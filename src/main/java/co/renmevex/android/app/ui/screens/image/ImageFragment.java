/*
 * One pager page that loads a single image with Glide from a URL in its arguments. The arguments
 * also choose the placeholder, load priority, scale type and tinting. When full-screen viewing is
 * allowed, a tap posts a ViewFullscreenPhotoEvent with this page's position and the viewer id.
 * Without arguments, the image view stays as inflated.
 */
package co.renmevex.android.app.ui.screens.image;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import co.renmevex.android.app.GlideApp;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.events.ViewFullscreenPhotoEvent;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.image.ImageViewerFragment.ViewerConfig;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.common.base.Optional;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class ImageFragment extends FysFragment {
    /**
     * Argument keys. ImagePagerAdapter and the viewer's placeholder adapter use them to fill the
     * bundle this fragment reads.
     */
    public static final String EXTRA_IMAGE_URL = "co.renmevex.intent.extra.image.url";
    public static final String EXTRA_IMAGE_POSITION = "co.renmevex.intent.extra.image.position";
    public static final String EXTRA_IMAGE_SCALE_TYPE = "co.renmevex.intent.extra.image.scale.type";
    public static final String EXTRA_ALLOW_VIEW_FULLSCREEN =
            "co.renmevex.intent.extra.allow.view.fullscreen";
    public static final String EXTRA_ID = "co.renmevex.intent.extra.id";

    public static final String EXTRA_SHOW_PLACEHOLDER = "co.renmevex.intent.extra.show.placeholder";

    @BindView(R.id.fragment_image_imageview) ImageView mImageView;



    private int mImagePosition;
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_image, container, false);
        ViewBindingUtils.bind(this, view);

        // Supplies the defaults for missing keys: a fresh config means no placeholder and no
        // full-screen tap.
        final ViewerConfig viewerConfig = ViewerConfig.create();
        if (getOptionalArguments().isPresent()) {
            final Bundle args = getOptionalArguments().get();

            final boolean showPlaceholder =
                    args.getBoolean(EXTRA_SHOW_PLACEHOLDER, viewerConfig.showPlaceholder());
            // When there is no URL key nothing is loaded, but the scale type and tap handling
            // below are still applied.
            if (args.containsKey(EXTRA_IMAGE_URL)) {
                final String imageUrl = args.getString(EXTRA_IMAGE_URL);
                final RequestBuilder<Drawable> builder = GlideApp.with(getActivity())
                        .load(imageUrl)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .error(R.drawable.no_photo);
                if (showPlaceholder) {
                    builder.placeholder(R.color.fys_gray_blue_2);
                }
                // A missing position key reads as 0, so such a bundle also gets high priority, the
                // same as the first page.
                if (args.getInt(EXTRA_IMAGE_POSITION) == 0) {
                    builder.priority(Priority.HIGH);
                }

                // Local android.resource URIs get a color filter in the primary color. Other URLs
                // are drawn unchanged.
                if (imageUrl != null && imageUrl.startsWith("android.resource://")) {
                    builder.transform(new ColorFilterTransformation(getContext(), R.color.primary));
                }

                builder.into(mImageView);
            }

            // Falls back to FIT_CENTER when the scale type is missing or null.
            final Optional<ScaleType> scaleType = Optional.fromNullable(
                    (ScaleType) args.getSerializable(EXTRA_IMAGE_SCALE_TYPE));
            mImageView.setScaleType(scaleType.or(ScaleType.FIT_CENTER));

            // Stored in fields so the tap handler posts the values read when the view was created.
            mImagePosition = args.getInt(EXTRA_IMAGE_POSITION);
            id = args.getInt(EXTRA_ID);

            final boolean allowViewFullscreen = args.getBoolean(EXTRA_ALLOW_VIEW_FULLSCREEN,
                    viewerConfig.allowFullscreen());
            if (allowViewFullscreen) {
                mImageView.setOnClickListener((v) -> {
                        // Posted on the shared bus. ImageViewerFragment opens the full-screen
                        // activity only when this id matches its own.
                        getBus().post(new ViewFullscreenPhotoEvent(mImagePosition, id));
                });
            }
        }

        return view;
    }
}
