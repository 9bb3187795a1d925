/*
 * Handles the ongoing notification's action broadcasts. On its first receive it fetches the shared
 * view model from the application entry point under double-checked locking. handleAction then
 * compares the intent action with three package-formatted strings. Each matching action updates
 * the view model: it turns the notification off, toggles the overlay button, or runs the tile
 * click. A null or unknown action does nothing.
 */
package in.dorvizo.screen_alive_elite.view;

import app.core.ServiceLocator;

import app.billing.ScreenAliveViewModel;

import features.ReceiverEntryPoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.EntryPointAccessors;

public class EliteNotificationActionReceiver extends BroadcastReceiver {
    public ScreenAliveViewModel settings;
    public volatile boolean injected = false;
    public final Object lock = new Object();

    public final void handleAction(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // The first action that matches decides the result; this one hides the notification
            // and returns at once.
            if (action.equals(context.getString(2131820788, context.getPackageName()))) {
                this.settings.setShowNotification(false);
                return;
            }
            if (action.equals(context.getString(2131820790, context.getPackageName()))) {
                ScreenAliveViewModel viewModel = this.settings;
                viewModel.setShowOverlayButton(!viewModel.showOverlayButton);
            } else if (action.equals(context.getString(2131820789, context.getPackageName()))) {
                this.settings.handleTileClick();
            }

        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    this.settings = ((ServiceLocator) EntryPointAccessors.fromApplication(context, ReceiverEntryPoint.class)).screenAliveViewModelProvider.get();
                    this.injected = true;
                }
            }
        }
        handleAction(context, intent);
    }
}
