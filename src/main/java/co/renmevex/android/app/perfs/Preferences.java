/*
 * Typed handle on one SharedPreferences key. It binds the store, the key and an optional default
 * at construction. Its final get, set, isSet and delete methods route every access through that
 * binding, and subclasses supply only the type-specific read and write.
 */
package co.renmevex.android.app.perfs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/*package*/ abstract class Preferences<T> {

    private final SharedPreferences sharedPreferences;

    private final String key;

    /**
     * Passed to the subclass read for use when the key is unset. It is null when the two-argument
     * constructor is used.
     */
    private final T defaultValue;

    Preferences(@NonNull SharedPreferences sharedPreferences,
                @NonNull String key) {
        this(sharedPreferences, key, null);
    }

    Preferences(@NonNull SharedPreferences sharedPreferences,
                @NonNull String key, T defaultValue) {
        this.sharedPreferences = sharedPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean isSet() {
        return sharedPreferences.contains(key);
    }

    @Nullable public final T get() {
        return get(sharedPreferences, key, defaultValue);
    }

    public final void set(@NonNull T value) {
        set(sharedPreferences, key, value);
    }

    public final void delete() {
        // apply updates the in-memory store at once and writes to disk in the background, so isSet
        // returns false right after delete.
        sharedPreferences.edit().remove(key).apply();
    }

    @Nullable protected abstract T get(@NonNull SharedPreferences sharedPreferences,
                                       @NonNull String key, T defaultValue);

    protected abstract void set(@NonNull SharedPreferences sharedPreferences,
                                @NonNull String key, @NonNull T value);

}
