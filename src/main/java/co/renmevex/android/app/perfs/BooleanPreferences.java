/*
 * Boolean-typed Preferences entry that reads and writes a single key with the SharedPreferences
 * boolean accessors.
 */
package co.renmevex.android.app.perfs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class BooleanPreferences extends Preferences<Boolean> {

    public BooleanPreferences(@NonNull SharedPreferences sharedPreferences,
                              @NonNull String key) {
        super(sharedPreferences, key);
    }

    public BooleanPreferences(@NonNull SharedPreferences sharedPreferences,
                              @NonNull String key, Boolean defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    protected Boolean get(@NonNull SharedPreferences sharedPreferences,
                          @NonNull String key, Boolean defaultValue) {
        // Checking contains first lets an unset key return the configured default, even null. The
        // false fallback only satisfies getBoolean's signature and is never reached, because
        // getBoolean runs only once the key is known to exist.
        return sharedPreferences.contains(key) ? sharedPreferences.getBoolean(key, false) : defaultValue;
    }

    @Override
    protected void set(@NonNull SharedPreferences sharedPreferences,
                       @NonNull String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

}
