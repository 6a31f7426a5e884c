/*
 * Integer-typed Preferences entry backed by the SharedPreferences int accessors for one key.
 */
package co.renmevex.android.app.perfs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class IntegerPreferences extends Preferences<Integer> {

    public IntegerPreferences(@NonNull SharedPreferences sharedPreferences,
                              @NonNull String key) {
        super(sharedPreferences, key);
    }

    public IntegerPreferences(@NonNull SharedPreferences sharedPreferences,
                              @NonNull String key, Integer defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    protected Integer get(@NonNull SharedPreferences sharedPreferences,
                          @NonNull String key, Integer defaultValue) {
        // An unset key yields the configured default, which may be null. The 0 fallback is never
        // returned, since getInt runs only after contains confirms the key. A value stored under
        // this key as another type makes getInt throw ClassCastException.
        return sharedPreferences.contains(key) ? sharedPreferences.getInt(key, 0) : defaultValue;
    }

    @Override
    protected void set(@NonNull SharedPreferences sharedPreferences,
                       @NonNull String key, Integer value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

}
