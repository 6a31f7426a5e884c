/*
 * Simple text dialog showing the recover_success strings. The positive button runs the base
 * handling and then finishes the hosting activity.
 */
package co.renmevex.android.app.ui.dialogs;

import android.content.DialogInterface;

import co.renmevex.android.app.R;

public class RecoverSuccessDialogFragment extends SimpleTextDialogFragment {

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.recover_success);
    }

    @Override
    protected CharSequence getMessage() {
        return getString(R.string.recover_success_msg);
    }

    @Override
    protected void onPositiveButtonClick(DialogInterface dialog, int which) {
        super.onPositiveButtonClick(dialog, which);
        // Runs after the base handler, so whatever that handler does happens before the activity
        // closes.
        getActivity().finish();
    }
}
