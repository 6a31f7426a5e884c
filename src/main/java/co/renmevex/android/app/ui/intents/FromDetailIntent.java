/*
 * Explicit intent opening PropertyListFromDetailActivity for an entity given by type, display
 * name, schema name and id. Unlike the FysIntent subclasses it extends Intent directly, so its
 * keys are bare strings with no package prefix.
 */
package co.renmevex.android.app.ui.intents;

import android.content.Context;
import android.content.Intent;

import co.renmevex.android.app.ui.screens.property.list.PropertyListFromDetailActivity;

public class FromDetailIntent extends Intent {
    public static final String EXTRA_NAME_TITLE = "name";
    public static final String EXTRA_PROJECT_TAG = "project";
    public static final String EXTRA_NEIGHBORHOOD_TAG = "neighborhood";
    public static final String EXTRA_AGENCY_TAG = "agency";
    public static final String EXTRA_DEVELOPER_TAG = "developer";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SCHEMA_NAME = "schemaName";


    /**
     * Only four extras are written; the project, neighborhood, agency and developer tag constants
     * are not set by this constructor.
     */
    public FromDetailIntent(Context context, String type, String name, String schemaName, String id) {
        super(context, PropertyListFromDetailActivity.class);

        putExtra(EXTRA_TYPE, type);
        putExtra(EXTRA_NAME_TITLE, name);
        putExtra(EXTRA_SCHEMA_NAME, schemaName);
        putExtra(EXTRA_ID, id);

    }


}
