/*
 * Holds the fragment whose registered launcher opens the write-settings screen, so that the view
 * model can reach that launcher.
 */
package app.host;

import androidx.fragment.app.Fragment;

/**
 * The fragment through whose launcher the view model opens the write-settings screen.
 */
public final class FragmentHost {
    public final Fragment fragment;

    public FragmentHost(Fragment fragment) {
        this.fragment = fragment;
    }
}
