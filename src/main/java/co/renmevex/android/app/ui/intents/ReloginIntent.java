package co.renmevex.android.app.ui.intents;

import android.content.Intent;

/**
 * Intent carrying the relogin action.
 */
public class ReloginIntent extends Intent {
    /**
     * Resolves to "co.renmevex.intent.action.relogin", which receivers match on.
     */
    public static final String RELOGIN_ACTION = FysIntent.ACTION + "relogin";

    public ReloginIntent() {
        super(RELOGIN_ACTION);
    }

}
