/*
 * Shows dialog fragments without stacking duplicates. Both public show methods resolve a
 * FragmentManager and pass it to the private show, which picks a tag and skips showing when find
 * already sees a DialogFragment under that tag.
 */
package co.renmevex.android.app.ui.dialogs;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.common.base.Optional;

public class Dialogs {

    public static void show(@NonNull FragmentActivity activity, @NonNull DialogFragment dialogFragment) {
        show(activity.getSupportFragmentManager(), dialogFragment);
    }

    public static void show(@NonNull Fragment fragment, @NonNull DialogFragment dialogFragment) {
        show(fragment.getFragmentManager(), dialogFragment);
    }

    /** Shows the dialog unless one with the same tag is already shown. */
    private static void show(@NonNull FragmentManager fragmentManager,
                             @NonNull DialogFragment dialogFragment) {
        // A dialog that has not been added yet has no tag, so its class name is used, for example
        // "co.renmevex.android.app.ui.dialogs.EnableGPSDialogFragment". All instances of one class
        // then share that tag.
        String tag = ((dialogFragment.getTag() != null)
                ? dialogFragment.getTag()
                : dialogFragment.getClass().getName());
        if (!find(fragmentManager, tag).isPresent()) {
            dialogFragment.show(fragmentManager, tag);
        }
    }

    private static Optional<DialogFragment> find(FragmentManager fragmentManager, String tag) {
        Optional<DialogFragment> result = Optional.absent();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A non-dialog fragment under the same tag counts as absent, so the dialog is still shown.
        if (fragment instanceof DialogFragment) {
            result = Optional.of((DialogFragment) fragment);
        }
        return result;
    }

}
