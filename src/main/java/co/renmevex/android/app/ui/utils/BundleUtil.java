package co.renmevex.android.app.ui.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Puts single values into a fragment's arguments and hands the same fragment back, so a reused
 * fragment instance can be given new arguments.
 */
public class BundleUtil {

    public static Fragment putInt(Fragment fragment, String key, int value) {
        getOrCreateArguments(fragment).putInt(key, value);
        return fragment;
    }

    public static Fragment putBoolean(Fragment fragment, String key, boolean value) {
        getOrCreateArguments(fragment).putBoolean(key, value);
        return fragment;
    }

    /**
     * An existing arguments Bundle is written in place. setArguments is called only when the
     * fragment has none yet, because it throws once the fragment's state has been saved.
     */
    private static Bundle getOrCreateArguments(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        return arguments;
    }
}
