/*
 * Explicit intent opening FullScreenPhotoActivity with photo urls, a start position, a property
 * id, and lists of photo titles and descriptions.
 */
package co.renmevex.android.app.ui.intents;

import android.content.Context;

import co.renmevex.android.app.ui.screens.image.FullScreenPhotoActivity;

import com.google.common.collect.Lists;

import java.util.List;

public class FullScreenPhotoIntent extends FysIntent {
    public static final String EXTRA_PHOTO_URL_STRING_LIST = EXTRA + "photo.url.string.list";
    public static final String EXTRA_PHOTO_POSITION = EXTRA + "photo.position";
    /**
     * Resolves to the same string as EnquiryIntent.EXTRA_ID.
     */
    public static final String EXTRA_PHOTO_ID = EXTRA +"id";
    public static final String EXTRA_PHOTO_TITLE = EXTRA + "photo.title";
    public static final String EXTRA_PHOTO_DESCRIPTION = EXTRA + "photo.description";

    /**
     * Each list is copied with Lists.newArrayList because putStringArrayListExtra takes an
     * ArrayList; this lets callers pass any List type, and a null list makes Guava throw
     * NullPointerException.
     */
    public FullScreenPhotoIntent(Context context, List<String> urlList, int position, int propertyId, List<String> titlePhotoList, List<String> descriptionPhotoList) {
        super(context, FullScreenPhotoActivity.class);

        putStringArrayListExtra(EXTRA_PHOTO_URL_STRING_LIST, Lists.newArrayList(urlList));
        putExtra(EXTRA_PHOTO_POSITION, position);
        putExtra(EXTRA_PHOTO_ID, propertyId);
        putStringArrayListExtra(EXTRA_PHOTO_TITLE, Lists.newArrayList(titlePhotoList));
        putStringArrayListExtra(EXTRA_PHOTO_DESCRIPTION, Lists.newArrayList(descriptionPhotoList));
    }


}
