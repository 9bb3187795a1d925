/*
 * Builds six fixed MenuItems and tracks which one is selected, keeping each item's selected flag
 * in step with the selectedItem reference. select() moves the selection and raises data-binding
 * notifications, 2 on the items whose flag changed and 3 on this object. Bindings can therefore
 * react either per item or to the menu as a whole.
 */
package app.billing;

import android.content.Context;
import android.os.Build;

import ui.LayoutTransitionHelper;
import kotlin.jvm.internal.Intrinsics;

public final class MenuState extends androidx.databinding.BaseObservable {
    public final MenuItem proceedItem;
    public final MenuItem disableItem;
    public final MenuItem disableAliveItem;
    public final MenuItem proceedOffItem;
    public final MenuItem aliveOffItem;
    public final MenuItem aliveOnItem;
    public MenuItem selectedItem;

    public MenuState(Context context, LayoutTransitionHelper uiWrapper) {
        Intrinsics.checkNotNullParameter(uiWrapper, "uiWrapper");
        this.proceedItem = new MenuItem(context, uiWrapper, 2131165468, 2131820838, null, "Tap to Proceed", 240);
        this.disableItem = new MenuItem(context, uiWrapper, 2131165309, 2131820615, null, "Tap to Disable", 240);
        this.disableAliveItem = new MenuItem(context, uiWrapper, 2131165349, 2131820634, null, "Tap to Disable", 240);
        // Flags 224 (0x80|0x40|0x20) leave bit 0x10 clear, so this is the only item built as
        // selected, which matches the initial selectedItem below.
        this.proceedOffItem = new MenuItem(context, uiWrapper, 2131165462, 2131820806, null, "Tap to Proceed", 224);
        // Flags 152 (0x80|0x10|0x08) replace the 0 resource id with -1, so there is no description
        // lookup, keep the given title, and leave state at 1.
        this.aliveOffItem = new MenuItem(context, uiWrapper, 2131165320, 0, "Screen Alive Off", "Tap to Toggle", 152);
        // Flags 24 (0x10|0x08) drop the description and selection but leave bit 0x80 clear.
        this.aliveOnItem = new MenuItem(context, uiWrapper, 2131165319, 0, "Screen Alive On", "Tap to Toggle", 24);
        this.selectedItem = this.proceedOffItem;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.aliveOnItem.state = 2;
        }
    }

    /**
     * Choosing the current item again returns early, so no notifications fire.
     */
    public final void select(MenuItem menuItem) {
        if (this.selectedItem == menuItem) {
            return;
        }
        MenuItem previous = this.selectedItem;
        // Each flag is written and notified only when its value really changes, which avoids
        // redundant binding updates.
        if (previous.selected) {
            previous.selected = false;
            previous.notifyPropertyChanged(2);
        }
        this.selectedItem = menuItem;
        if (!menuItem.selected) {
            menuItem.selected = true;
            menuItem.notifyPropertyChanged(2);
        }
        // Notify bindings that the selected item changed
        notifyPropertyChanged(3);
    }
}
