/*
 * Base for the app's explicit and action intents, holding the shared action and extra key
 * prefixes; package-private constructors limit subclasses to this package.
 */
package co.renmevex.android.app.ui.intents;

import android.content.Context;
import android.content.Intent;

public abstract class FysIntent extends Intent {
    public static final String ACTION = "co.renmevex.intent.action.";
    public static final String EXTRA = "co.renmevex.intent.extra.";
    FysIntent(String action) {
            super(action);
    }

    FysIntent(Context context, Class<?> cls) {
        super(context, cls);
    }
}
