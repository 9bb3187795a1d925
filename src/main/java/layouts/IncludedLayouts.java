/*
 * Holds fixed references to the owning activity, its tab strip and its pager, plus an int kind,
 * all set once in the constructor and exposed as public final fields.
 */
package layouts;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import in.dorvizo.screen_alive_elite.view.EliteActivity;

/** Holds the main screen's tab strip and pager together with the activity that owns them. */
public final class IncludedLayouts {
    public final EliteActivity owner;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final int kind;

    public IncludedLayouts(EliteActivity owner, TabLayout tabLayout, ViewPager2 viewPager, int kind) {
        this.owner = owner;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.kind = kind;
    }
}
