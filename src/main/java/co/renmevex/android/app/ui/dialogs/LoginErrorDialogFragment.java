/*
 * Simple text dialog showing the log_in_error title and log_in_error_msg message from string
 * resources.
 */
package co.renmevex.android.app.ui.dialogs;

import co.renmevex.android.app.R;

public class LoginErrorDialogFragment extends SimpleTextDialogFragment {

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.log_in_error);
    }

    @Override
    protected CharSequence getMessage() {
        return getString(R.string.log_in_error_msg);
    }

}
