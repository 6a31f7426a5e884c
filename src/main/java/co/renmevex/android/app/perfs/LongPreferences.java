/*
 * Long-typed Preferences entry using the SharedPreferences long accessors. Unlike the other typed
 * entries, its short constructor defaults to 0L rather than null.
 */
package co.renmevex.android.app.perfs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class LongPreferences extends Preferences<Long> {

    public LongPreferences(@NonNull SharedPreferences sharedPreferences,
                              @NonNull String key) {
        super(sharedPreferences, key, 0L);
    }

    public LongPreferences(@NonNull SharedPreferences sharedPreferences,
                           @NonNull String key, Long defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    protected Long get(@NonNull SharedPreferences sharedPreferences,
                          @NonNull String key, Long defaultValue) {
        // The default is unboxed to call getLong, so it must not be null. With the short
        // constructor, an unset key reads as 0.
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    protected void set(@NonNull SharedPreferences sharedPreferences,
                       @NonNull String key, Long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

}
