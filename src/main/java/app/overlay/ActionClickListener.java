/*
 * Handles a click in one of two ways chosen by kind. Kind 1 swaps the controller's floating button
 * for its panel at the same window position, and kind 0 selects the third tab of the activity's
 * tab layout; any other kind does nothing.
 */
package app.overlay;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import in.dorvizo.screen_alive_elite.view.EliteActivity;
import layouts.IncludedLayouts;

/**
 * kind picks the action and the type of target: 0 EliteActivity, 1 OverlayButtonController.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View unused) {
        switch (kind) {
            case 1: {
                final OverlayButtonController controller = (OverlayButtonController)target;
                final ViewManager windowManager = controller.windowManager;
                final View button = controller.button;
                // Removal only runs while the button is attached, so a detached button is never
                // passed to removeView.
                if (button.getParent() != null) {
                    windowManager.removeView(button);
                }
                
                final View view = controller.panel;
                // The layout params stay on the view after removal, so the panel is placed at the
                // button's last x and y.
                final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)button.getLayoutParams();
                int x = layoutParams.x;
                int y = layoutParams.y;
                // The panel watches touches outside itself and dims what lies behind it; dimAmount
                // 0.5 sets that dimming to half strength.
                int panelFlags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                final WindowManager.LayoutParams params = OverlayButtonController.createLayoutParams(panelFlags, x, y);
                params.dimAmount = 0.5f;
                windowManager.addView(view, params);
                return;
            }
            case 0: {
                final IncludedLayouts tabsAndPager = ((EliteActivity)target).tabsAndPager;
                // A missing third tab or a tab with no parent layout throws inside the try and is
                // swallowed, so the click then has no effect.
                try {
                    TabLayout.Tab tab = tabsAndPager.tabLayout.getTabAt(2);
                    if (tab == null) throw new Exception("Tab not found at position, 2");

                    TabLayout tabLayout = tab.parent;
                    if (tabLayout == null) {
                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                    }
                    tabLayout.selectTab(tab, true);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
    
}
