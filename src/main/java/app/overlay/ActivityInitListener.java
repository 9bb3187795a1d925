package app.overlay;

import app.billing.BillingViewModel;
import app.billing.ScreenAliveViewModel;
import app.core.ActivityComponent;
import app.core.ServiceLocator;
import app.timeout.ScreenTimeoutController;
import in.dorvizo.screen_alive_elite.view.EliteActivity;

/**
 * Activity callback. Kind 0 injects the activity's dependencies once, and any other kind runs the
 * appcompat delegate steps.
 */
public final class ActivityInitListener implements a.b_2 {

    public final EliteActivity activity;
    public final int kind;

    public ActivityInitListener(EliteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void a(final androidx.activity.m_2 context) {
        switch (kind) {
            case 0: {
                final EliteActivity eliteActivity = activity;
                // The injected flag keeps a repeated callback from replacing the instances already
                // fetched.
                if (!eliteActivity.injected) {
                    eliteActivity.injected = true;
                    final ServiceLocator locator = ((ActivityComponent)(EliteActivityInjector)eliteActivity.b()).locator;
                    eliteActivity.settings = (ScreenAliveViewModel)locator.screenAliveViewModelProvider.get();
                    eliteActivity.appState = (BillingViewModel)locator.billingViewModelProvider.get();
                    eliteActivity.installChecker = (ScreenTimeoutController)locator.screenTimeoutControllerProvider.get();
                }
                return;
            }
            default: {
                final EliteActivity eliteActivity = activity;
                final e.o_2 delegate = eliteActivity.m();
                // The order a(), then the call with the "androidx:appcompat" key, then c() is kept
                // as shown.
                delegate.a();
                ((f0.c_2)eliteActivity.e_3.c).c("androidx:appcompat");
                delegate.c();
                return;
            }
        }
    }

}
