/*
 * Feeds the pager one page per TabItem, in list order, handing back the fragment stored in each
 * item.
 */
package tabitems;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import in.dorvizo.screen_alive_elite.view.EliteActivity;

/** The pager's adapter: one page per tab item, showing the item's fragment. */
public final class TabPagerAdapter extends FragmentStateAdapter {
    public final List<TabItem> items;

    public TabPagerAdapter(EliteActivity activity, List<TabItem> items) {
        super(activity);
        this.items = items;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the fragment held by the item, so a position is always served by the same
        // instance; position must be below getItemCount.
        return items.get(position).fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
