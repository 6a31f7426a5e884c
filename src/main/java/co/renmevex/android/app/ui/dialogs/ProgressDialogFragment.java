/*
 * Through showDialog and dismissDialog, one indeterminate progress dialog per FragmentManager is
 * kept under the class-name tag. A second showDialog updates the existing dialog's message instead
 * of adding another dialog.
 */
package co.renmevex.android.app.ui.dialogs;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import co.renmevex.android.app.R;

public class ProgressDialogFragment extends DialogFragment {

    private static final String MESSAGE_KEY = "message.key";
    private static final String DIALOGFRAGMENT_TAG = ProgressDialogFragment.class.getName();

    @Override
    public ProgressDialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progress = new ProgressDialog(getActivity());
        // Touches outside the dialog do not dismiss it.
        progress.setCanceledOnTouchOutside(false);
        Bundle args = getArguments();
        // A null message from newInstance is still stored, so the key exists and the loading
        // string is not used.
        if (args != null && args.containsKey(MESSAGE_KEY)) {
            progress.setMessage(args.getString(MESSAGE_KEY));
        } else {
            progress.setMessage(getString(R.string.loading));
        }
        progress.setIndeterminate(true);
        return progress;
    }

    @Override
    public ProgressDialog getDialog() {
        return (ProgressDialog) super.getDialog();
    }

    private void setMessage(String message) {
        ProgressDialog dialog = getDialog();
        // The dialog can be null, for example before onCreateDialog has run, and the update is
        // then skipped.
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment progress = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_KEY, message);
        progress.setArguments(bundle);
        return progress;
    }

    @Nullable
    private static ProgressDialogFragment find(@Nullable FragmentManager manager) {
        if (manager != null) {
            // Running pending transactions first lets findFragmentByTag see a dialog from an
            // earlier showDialog that is still queued, so a second one is not created.
            manager.executePendingTransactions();
            return (ProgressDialogFragment) manager.findFragmentByTag(DIALOGFRAGMENT_TAG);
        }
        return null;
    }

    public static void showDialog(FragmentManager manager, String message) {
        ProgressDialogFragment progress = find(manager);
        // Example: showDialog(m, "Saving") followed by showDialog(m, "Uploading") leaves one
        // dialog reading "Uploading".
        if (progress == null) {
            progress = ProgressDialogFragment.newInstance(message);
            progress.show(manager, DIALOGFRAGMENT_TAG);
        } else {
            progress.setMessage(message);
        }
    }

    public static void dismissDialog(FragmentManager manager) {
        ProgressDialogFragment progress = find(manager);
        if (progress != null) {
            progress.dismiss();
        }
    }

}
