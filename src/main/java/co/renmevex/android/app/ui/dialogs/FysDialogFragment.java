/*
 * Base for the app's AlertDialog-based dialog fragments. The final onCreateDialog fixes the order:
 * create the builder, let the subclass configure it, create the dialog, then configure the dialog.
 * Subclasses plug in through onConfigBuilder and three optional hooks.
 */
package co.renmevex.android.app.ui.dialogs;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import com.google.common.base.Optional;

abstract class FysDialogFragment extends DialogFragment {

    /**
     * Prefix for argument keys, shared by subclasses such as AmenitiesDialogFragment.
     */
    protected static final String EXTRA = "co.renmevex.intent.extra.";

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Builder builder = onCreateBuilder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // savedInstanceState is null on first creation, so subclasses receive an absent Optional
        // rather than null.
        onConfigBuilder(Optional.fromNullable(savedInstanceState),
                builder,
                layoutInflater);
        Dialog dialog = onCreateDialog(builder);
        onConfigDialog(dialog);
        return dialog;
    }

    protected abstract void onConfigBuilder(Optional<Bundle> savedInstanceState,
                                            Builder builder,
                                            LayoutInflater layoutInflater);

    protected Builder onCreateBuilder(Context context) {
        return new Builder(context);
    }

    protected Dialog onCreateDialog(Builder builder) {
        return builder.create();
    }

    protected void onConfigDialog(Dialog dialog) {
    }

}
