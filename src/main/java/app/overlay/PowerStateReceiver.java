/*
 * Receives screen, power and battery broadcasts and updates the shared ScreenAliveViewModel, which
 * is injected lazily on the first broadcast under a volatile flag and a lock. A screen on or off
 * broadcast turns custom mode off only when manual screen-off switching, custom mode and
 * custom-always are all set. Power connect and disconnect re-run updateState. A battery change
 * re-runs it only when the low-battery condition and the disable item's selection disagree.
 */
package app.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import app.core.ServiceLocator;

public final class PowerStateReceiver extends BroadcastReceiver {
    public final Object lock = new Object();
    /**
     * Volatile so the unlocked check sees the flag only after viewModel has been written, since
     * the flag is set after it inside the lock.
     */
    public volatile boolean injected = false;
    public ScreenAliveViewModel viewModel;

    public final void ensureInitialized(final Context context, final Intent intent) {
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    this.viewModel = ((ServiceLocator)(PowerStateReceiverInjector)dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context))
                        .screenAliveViewModelProvider.get();
                    this.injected = true;
                }
            }
        }
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        this.ensureInitialized(context, intent);

        final String action = intent.getAction();
        if (
        android.content.Intent.ACTION_SCREEN_OFF.equals(action)
        || android.content.Intent.ACTION_SCREEN_ON.equals(action)
        ) {
            ScreenAliveViewModel state = this.viewModel;
            if (state.manualScreenOffSwitch && state.customOn && state.customAlways) {
                state.setCustomOn(false);
            }
        }

        if (
        android.content.Intent.ACTION_POWER_CONNECTED.equals(action)
        ) {
            this.viewModel.updateState();
        }

        if (
        android.content.Intent.ACTION_POWER_DISCONNECTED.equals(action)
        ) {
            this.viewModel.updateState();
        }

        if (
        Intent.ACTION_BATTERY_CHANGED.equals(action)
        ) {

            ScreenAliveViewModel state = this.viewModel;
            MenuState menuState = state.tileState;

            // Calls updateState when low battery should switch to disable but disable is not
            // selected yet, or when disable is selected without that low-battery condition, so
            // repeated broadcasts in a settled state do nothing.
            if (state.goBackOnLowBattery && state.isBatteryLow()) {
                {
                    if (!menuState.disableItem.selected) {
                        state.updateState();
                    }
                }
            }
            else if (menuState.disableItem.selected){
                state.updateState();
            }

        }

    }
}
