/*
 * Holds the display data for one observable menu entry: an icon, title, description, state number,
 * selection flag and interaction hint. The constructor reads a flags bitmask to decide which
 * passed values to keep and which defaults to use.
 */
package app.billing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import ui.LayoutTransitionHelper;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItem extends androidx.databinding.BaseObservable {
    public final Drawable icon;
    public final String title;
    public final int iconResId;
    public final boolean hasAlternate;
    public String description;
    public int state;
    public boolean selected;
    public final String interactionHint;

    // Set bits in flags fall back to defaults: 0x08 no description, 0x10 not selected,
    // 0x20 no alternate, 0x40 default title, 0x80 state stays 1.
    public MenuItem(Context context, LayoutTransitionHelper uiWrapper, int iconResId, int descriptionResId, String title, String interactionHint, int flags) {
        descriptionResId = (flags & 8) != 0 ? -1 : descriptionResId;
        if ((flags & 0x40) != 0) {
            title = "Screen Alive";
        }
        // With bit 0x80 clear the item gets state 2, but only on API 24 and later; older devices
        // keep state 1 regardless.
        boolean selectable = (flags & 0x80) == 0;
        boolean hasAlternate = (flags & 0x20) == 0;
        boolean defaultSelection = (flags & 0x10) == 0;
        Intrinsics.checkNotNullParameter(uiWrapper, "uiWrapper");
        // The icon is loaded through the wrapper's context, not the context parameter, which is
        // used only for the description string.
        this.icon = uiWrapper.context.getDrawable(iconResId);
        this.title = title;
        this.iconResId = iconResId;
        this.hasAlternate = hasAlternate;
        this.description = "";
        this.state = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.state = selectable ? 2 : 1;
        }
        // The value -1 skips the lookup and leaves description empty. For example, flags 240
        // (0x80|0x40|0x20|0x10) keep the description id, force the default title, and produce a
        // non-alternate, unselected item with state 1.
        if (descriptionResId != -1) {
            String string = context.getString(descriptionResId);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            this.description = string;
        }
        this.selected = defaultSelection;
        this.interactionHint = interactionHint;
    }
}
