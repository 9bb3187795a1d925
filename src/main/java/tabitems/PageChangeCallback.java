/*
 * Relays each newly selected pager page, by its zero-based position, to the activity callback;
 * scroll callbacks keep the base class's empty defaults.
 */
package tabitems;

import androidx.viewpager2.widget.ViewPager2;

import app.ActivityCallback;

/** Forwards the pager's page selections to the activity callback. */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final ActivityCallback callback;

    public PageChangeCallback(int kind, ActivityCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onPageSelected(int position) {
        callback.onPageSelected(position);
    }
}
