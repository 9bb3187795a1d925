/*
 * Wraps a SharedPreferences instance and writes one boolean or int per call, each through its own
 * editor, saved asynchronously by apply.
 */
package app.settings;

import android.content.SharedPreferences;

/**
 * Writes single values to the app's SharedPreferences.
 */
public final class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public final void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }
}
