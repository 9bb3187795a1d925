/*
 * Fixed value for one tab: its icon resource id, its title text and the fragment instance the
 * pager adapter returns for its page.
 */
package tabitems;

import androidx.fragment.app.Fragment;

/** One tab of the main screen: its icon, its title and the fragment of its page. */
public final class TabItem {
    public final int iconRes;
    public final String title;
    public final Fragment fragment;

    public TabItem(int iconRes, String title, Fragment fragment) {
        this.iconRes = iconRes;
        this.title = title;
        this.fragment = fragment;
    }
}
