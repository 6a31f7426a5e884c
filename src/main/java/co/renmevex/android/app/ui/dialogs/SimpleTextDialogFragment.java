package co.renmevex.android.app.ui.dialogs;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.common.base.Optional;

/**
 * A dialog with a title, a message, an OK button and, when getNegativeText gives a text, a second
 * button. The dialog closes after either button's handler has run.
 */
public abstract class SimpleTextDialogFragment extends FysDialogFragment {

    @Override
    protected void onConfigBuilder(Optional<Bundle> savedInstanceState,
                                   Builder builder,
                                   LayoutInflater layoutInflater) {
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());
        builder.setPositiveButton(android.R.string.ok, this::onPositiveButtonClick);
        CharSequence negativeText = getNegativeText();
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, this::onNegativeButtonClick);
        }
    }

    protected abstract CharSequence getTitle();

    protected abstract CharSequence getMessage();

    /**
     * Null, the default, leaves the dialog without a negative button.
     */
    protected CharSequence getNegativeText() {
        return null;
    }

    /**
     * Does nothing beyond the dialog closing itself.
     */
    protected void onPositiveButtonClick(DialogInterface dialog, int which) {
    }

    /**
     * Does nothing beyond the dialog closing itself.
     */
    protected void onNegativeButtonClick(DialogInterface dialog, int which) {
    }
}
