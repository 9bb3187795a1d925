/*
 * Stores one Context, fixed at construction and exposed as a public final field.
 */
package ui;

import android.content.Context;

/**
 * The themed context the menu icons are loaded from.
 */
public final class LayoutTransitionHelper {
    public final Context context;

    public LayoutTransitionHelper(Context context) {
        this.context = context;
    }
}
