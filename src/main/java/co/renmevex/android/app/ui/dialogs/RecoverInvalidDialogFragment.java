/*
 * Simple text dialog that uses the recover_error title, shared with RecoverErrorDialogFragment,
 * and its own recover_error_invalid_msg message.
 */
package co.renmevex.android.app.ui.dialogs;

import co.renmevex.android.app.R;

public class RecoverInvalidDialogFragment extends SimpleTextDialogFragment {

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.recover_error);
    }

    @Override
    protected CharSequence getMessage() {
        return getString(R.string.recover_error_invalid_msg);
    }

}
