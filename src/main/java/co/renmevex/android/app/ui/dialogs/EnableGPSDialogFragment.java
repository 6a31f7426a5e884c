/*
 * Asks the user to turn on location. The positive button opens the system location source settings
 * screen, and the negative button cancels the dialog.
 */
package co.renmevex.android.app.ui.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class EnableGPSDialogFragment extends SimpleTextDialogFragment {

    @Override
    protected void onPositiveButtonClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onNegativeButtonClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    protected CharSequence getTitle() {
        // The title and message are fixed English text rather than string resources, so they do
        // not follow the device language.
        return "GPS is not enabled";
    }

    @Override
    protected CharSequence getMessage() {
        return "Your GPS seems to be disabled, do you want to enable it?";
    }

    @Override
    protected CharSequence getNegativeText() {
        return getString(android.R.string.no);
    }
}
