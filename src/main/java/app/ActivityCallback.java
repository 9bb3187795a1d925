/*
 * Routes EliteActivity's insets and page-selection events through one class, and the constructor's
 * kind decides what a page selection does. The insets handler ignores kind: it always pads the
 * view by the system bars and returns the insets unchanged.
 */
package app;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import in.dorvizo.screen_alive_elite.view.EliteActivity;

/**
 * EliteActivity's callbacks. Kind 1 pads the root by the system bars (the content is drawn
 * edge to edge); kind 2 refreshes the upgrade banner when a page is selected; kind 0 does nothing
 * on a page selection.
 */
public final class ActivityCallback implements OnApplyWindowInsetsListener {
    public final EliteActivity activity;
    public final int kind;

    public ActivityCallback(EliteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Only kind 2 reacts; every other kind, including 0, leaves the page selection unhandled.
     */
    public final void onPageSelected(int position) {
        if (kind == 2) {
            activity.updateSnackbarTimeout();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Overwrites all four padding values, so each insets pass sets them afresh rather than
        // adding to earlier padding.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
