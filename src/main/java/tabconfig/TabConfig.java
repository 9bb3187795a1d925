/*
 * Sets each tab's icon and title when the tab layout mediator asks for them.
 */
package tabconfig;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import tabitems.TabItem;

/** Gives each tab the icon and the title of the item at its position. */
public final class TabConfig implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final List items;

    public TabConfig(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // The list is raw, so each element is cast to TabItem; a position past the list's end
        // throws, so the list must be at least as long as the pager's item count.
        TabItem item = (TabItem) items.get(position);
        tab.setIcon(item.iconRes);
        tab.setText(item.title);
    }
}
