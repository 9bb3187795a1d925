/*
 * Keeps the activity's snackbar text and tab icon in line with the billing view model's current
 * plan each time an observed binding property changes. Both branches read the plan from
 * activity.billingViewModel at call time, so they show whichever plan is current when the callback
 * fires.
 */
package app.overlay;

import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;

import in.dorvizo.screen_alive_elite.view.EliteActivity;
import layouts.IncludedLayouts;

/**
 * Data binding property callback. Kind 0 refreshes the banner and the icon of tab 2, and any other kind copies
 * the plan message into the snackbar.
 */
public final class BindingChangeCallback extends androidx.databinding.Observable.OnPropertyChangedCallback {

    public final EliteActivity activity;
    public final int kind;

    public BindingChangeCallback(EliteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {

        switch (kind) {

            // This branch reacts to every property id, unlike kind 0, and only replaces the
            // snackbar text.
            default: {
                Snackbar snackbar = activity.snackbar;
                String description = activity.billingViewModel.currentPlan.description;

                snackbar.setText(description);
                break;
            }

            case 0: {

                // Kind 0 ignores every property id except 7.
                if (propertyId != 7) {
                    return;
                }

                activity.updateSnackbarTimeout();
                activity.snackbar.setText(activity.billingViewModel.currentPlan.description);

                int iconResId = activity.billingViewModel.currentPlan.iconRes;
                IncludedLayouts tabsAndPager = activity.tabsAndPager;

                // A missing third tab or a tab with no parent layout throws and is swallowed,
                // which leaves the old icon; the drawable is resolved with the parent layout's
                // context.
                try {
                    final TabLayout.Tab tab = tabsAndPager.tabLayout.getTabAt(2);
                    if (tab == null) {
                        throw new Exception("Tab not found at position, 2");
                    }
                    final View parent = tab.parent;
                    if (parent == null) {
                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                    }
                    tab.setIcon(AppCompatResources.getDrawable(parent.getContext(), iconResId));
                } catch (Exception e) {}

                return;
            }

        }
    }

}
