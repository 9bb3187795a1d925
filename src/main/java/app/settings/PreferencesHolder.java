/*
 * Builds one PreferenceStore over the private preferences file named by the package name plus
 * "_preferences".
 */
package app.settings;

import android.content.Context;

/**
 * Holds the store over the app's default SharedPreferences.
 */
public final class PreferencesHolder {
    public final PreferenceStore store;

    public PreferencesHolder(Context context) {
        this.store = new PreferenceStore(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }
}
