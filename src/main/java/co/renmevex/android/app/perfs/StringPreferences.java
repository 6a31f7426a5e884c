/*
 * String-typed Preferences entry backed by the SharedPreferences string accessors for one key.
 */
package co.renmevex.android.app.perfs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class StringPreferences extends Preferences<String> {

    public StringPreferences(@NonNull SharedPreferences sharedPreferences,
                             @NonNull String key) {
        super(sharedPreferences, key);
    }

    public StringPreferences(@NonNull SharedPreferences sharedPreferences,
                             @NonNull String key, String defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    protected String get(@NonNull SharedPreferences sharedPreferences,
                          @NonNull String key, String defaultValue) {
        // getString itself returns the default for an unset key, so no contains check is needed.
        // The default may be null, in which case get returns null.
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    protected void set(@NonNull SharedPreferences sharedPreferences,
                       @NonNull String key, String value) {
        // In SharedPreferences, putting a null string removes the key.
        sharedPreferences.edit().putString(key, value).apply();
    }

}
