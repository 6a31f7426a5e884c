/*
 * Simple text dialog showing the recover_error title and recover_error_msg message from string
 * resources.
 */
package co.renmevex.android.app.ui.dialogs;

import co.renmevex.android.app.R;

public class RecoverErrorDialogFragment extends SimpleTextDialogFragment {

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.recover_error);
    }

    @Override
    protected CharSequence getMessage() {
        return getString(R.string.recover_error_msg);
    }

}
