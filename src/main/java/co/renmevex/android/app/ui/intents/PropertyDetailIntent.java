/*
 * Explicit intent opening PropertyDetailsActivity for a property id, optionally with a title,
 * thumbnail url, external project id and a public-API flag.
 */
package co.renmevex.android.app.ui.intents;

import android.content.Context;

import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;

public class PropertyDetailIntent extends FysIntent {

    public static final String EXTRA_PROPERTY_ID = EXTRA + "property.id";
    public static final String EXTRA_THUMBNAIL_URL = EXTRA + "thumbnail.url";
    public static final String EXTRA_PROJECT_ID = EXTRA + "project.id";
    public static final String EXTRA_TITLE = EXTRA + "title";
    /**
     * Unlike the other keys this one lacks the EXTRA prefix, so it is the bare string
     * "public.api".
     */
    public static final String PUBLIC_API = "public.api";

    /**
     * Only the property id is written; a receiver reading PUBLIC_API then gets whatever default it
     * passes to getBooleanExtra, and the other string extras come back null.
     */
    public PropertyDetailIntent(Context context, String propertyId) {
        super(context, PropertyDetailsActivity.class);

        putExtra(EXTRA_PROPERTY_ID, propertyId);
    }

    public PropertyDetailIntent(Context context, String propertyId, String title, String thumbnailUrl, String projectIdExternal, boolean usePublicApi) {
        super(context, PropertyDetailsActivity.class);

        putExtra(EXTRA_PROPERTY_ID, propertyId);
        putExtra(EXTRA_TITLE, title);
        putExtra(EXTRA_THUMBNAIL_URL, thumbnailUrl);
        putExtra(EXTRA_PROJECT_ID, projectIdExternal);
        putExtra(PUBLIC_API, usePublicApi);

    }
}
