package app.overlay;

import android.view.View;

import com.google.android.gms.internal.play_billing.K1_2;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;

import in.dorvizo.screen_alive_elite.view.EliteActivity;

/**
 * Data binding property callback. Kind 0 refreshes the icon of tab 2, and any other kind copies
 * the plan message into the snackbar.
 */
public final class BindingChangeCallback extends androidx.databinding.f {

    public final EliteActivity activity;
    public final int kind;

    public BindingChangeCallback(EliteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void a(int propertyId, androidx.databinding.a_2 dataBindingCompatImpl) {

        switch (kind) {

            default: {
                s1.i_2 snackbar = activity.snackbar;
                String string = activity.appState.currentPlan.message;

                ((SnackbarContentLayout)snackbar.i.getChildAt(0)).getMessageView().setText(string);
                break;
            }

            case 0: {

                // Only property id 7 is handled; every other change is ignored.
                if (propertyId != 7) {
                    return;
                }

                final int DEFAULT_INDEX = EliteActivity.DEFAULT_INDEX;
                activity.updateSnackbarTimeout();

                int iconResId = activity.appState.currentPlan.iconResId;
                F1.g_2 tabsAndPager = activity.tabsAndPager;

                try {
                    final u1.f tab = ((TabLayout)tabsAndPager.d).e(2);
                    if (tab == null) {
                        throw new Exception("Tab not found at position, 2");
                    }
                    final View parent = tab.e;
                    if (parent == null) {
                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                    }
                    tab.a = K1_2.n(parent.getContext(), iconResId);
                    final TabLayout tabLayout = tab.e;
                    // j(true) is called only when B is 1 or E is 2.
                    if (tabLayout.B == 1 || tabLayout.E == 2) {
                        tabLayout.j(true);
                    }
                    final u1.h_2 view = tab.f;
                    if (view != null) {
                        {
                            view.e();
                        }
                    }
                } catch (Exception e) {}

                return;
            }

        }
    }

}
