/*
 * Fills the activity's settings, billing view model and install checker from its generated
 * component the first time its context becomes available, for kind 0 only; the providers come from
 * the ServiceLocator reached through that component.
 */
package app.overlay;

import app.core.ActivityComponent;
import app.core.ServiceLocator;
import in.dorvizo.screen_alive_elite.view.EliteActivity;

/**
 * Activity callback. Kind 0 injects the activity's dependencies once.
 */
public final class ActivityInitListener implements androidx.activity.contextaware.OnContextAvailableListener {

    public final EliteActivity activity;
    public final int kind;

    public ActivityInitListener(EliteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(final android.content.Context context) {
        switch (kind) {
            case 0: {
                final EliteActivity eliteActivity = activity;
                // The injected flag limits this to one run per activity instance, so a repeated
                // context callback keeps the objects already assigned.
                if (!eliteActivity.injected) {
                    eliteActivity.injected = true;
                    final ServiceLocator locator = ((ActivityComponent)(EliteActivityInjector)eliteActivity.generatedComponent()).locator;
                    eliteActivity.settings = locator.screenAliveViewModelProvider.get();
                    eliteActivity.billingViewModel = locator.billingViewModelProvider.get();
                    eliteActivity.installChecker = locator.screenTimeoutControllerProvider.get();
                }
                return;
            }
        }
    }

}
