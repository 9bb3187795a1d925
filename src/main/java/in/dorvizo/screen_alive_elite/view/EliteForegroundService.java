/*
 * Runs a foreground service that keeps an ongoing notification. The notification has two action
 * buttons that broadcast to EliteNotificationActionReceiver. onCreate first resolves its
 * dependencies through the Hilt component, then registers a receiver for battery, power and screen
 * broadcasts, makes sure the channel exists and goes foreground. onStartCommand repeats the
 * channel and foreground steps with a freshly built notification, and shows the overlay button if
 * the view model asks for it. onDestroy unregisters the receiver and takes the overlay views off
 * the window. Binding is not supported.
 */
package in.dorvizo.screen_alive_elite.view;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import dagger.hilt.internal.GeneratedComponentManager;

import app.core.ServiceComponent;
import app.core.ServiceLocator;

import app.billing.ScreenAliveViewModel;
import app.billing.MenuState;

import features.OverlayServiceHolder;
import app.overlay.OverlayButtonController;
import app.overlay.PowerStateReceiver;

import app.util.DialogHelper;

import android.content.pm.ServiceInfo;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewManager;


public class EliteForegroundService extends Service implements GeneratedComponentManager {
    /**
     * Guards the lazy creation of componentManager in generatedComponent.
     */
    public final Object lock = new Object();
    /**
     * Makes injectAndCreate fetch its dependencies only once per service instance.
     */
    public boolean injected = false;
    public Context appContext;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    public final PowerStateReceiver screenReceiver = new PowerStateReceiver();
    public volatile ServiceComponentManager componentManager;
    public OverlayButtonController overlayManager;
    public DialogHelper dialogHelper;
    public ScreenAliveViewModel viewModel;

    public final void createNotificationChannel() {
        // Notification channels exist only from API 26; below that, there is no channel to create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            Context context = this.appContext;
            // The channel id is a string resource formatted with the package name;
            // buildNotification builds the same id.
            String channelId = context.getString(2131820791, context.getPackageName());
            // The early return makes this method safe to call again, which onStartCommand does on
            // every start.
            if (notificationManager.getNotificationChannel(channelId) != null) {
                return;
            }
            // IMPORTANCE_LOW puts the notification in the shade without sound.
            NotificationChannel channel = new NotificationChannel(channelId, "Screen Alive Elite", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final Notification buildNotification() {
        MenuState tileState = this.viewModel.tileState;
        String disableLabel;
        // Example: proceedOffItem selected gives "Proceed". With neither alive item selected the
        // label is "Disable". Otherwise it is "Toggle Timeout".
        if (tileState.proceedOffItem.selected) {
            disableLabel = "Proceed";
        } else if (!tileState.aliveOnItem.selected && !tileState.aliveOffItem.selected) {
            disableLabel = "Disable";
        } else {
            disableLabel = "Toggle Timeout";
        }
        String packageName = getPackageName();
        int index = 0;
        String disableAction = getString(2131820789, packageName);
        Context disableContext = this.dialogHelper.context;
        // The receiver maps this action string to handleTileClick on the view model.
        Intent disableIntent = new Intent(disableContext, EliteNotificationActionReceiver.class).setAction(disableAction);
        int sdkInt = Build.VERSION.SDK_INT;
        PendingIntent disablePendingIntent;
        if (sdkInt >= Build.VERSION_CODES.S) {
            // From API 31 a PendingIntent must declare whether it is mutable. Both actions use
            // request code 0 but different intent actions, so they remain two separate
            // PendingIntents.
            disablePendingIntent = PendingIntent.getBroadcast(disableContext, 0, disableIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            disablePendingIntent = PendingIntent.getBroadcast(disableContext, 0, disableIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The overlay action's icon and label show the opposite of the current state; the receiver
        // flips the flag when the action is pressed.
        boolean overlayShown = this.viewModel.showOverlayButton;
        int overlayIcon;
        if (overlayShown) {
            overlayIcon = 2131165457;
        } else {
            overlayIcon = 2131165458;
        }
        String overlayLabel;
        if (overlayShown) {
            overlayLabel = "Hide overlay";
        } else {
            overlayLabel = "Show overlay";
        }
        String overlayAction = getString(2131820790, getPackageName());
        Context overlayContext = this.dialogHelper.context;
        Intent overlayIntent = new Intent(overlayContext, EliteNotificationActionReceiver.class).setAction(overlayAction);
        PendingIntent overlayPendingIntent;
        if (sdkInt >= Build.VERSION_CODES.S) {
            overlayPendingIntent = PendingIntent.getBroadcast(overlayContext, 0, overlayIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            overlayPendingIntent = PendingIntent.getBroadcast(overlayContext, 0, overlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // API 26 and later use the framework builder with the channel id; older versions use
        // NotificationCompat, and its priority 0 stands in for channel importance.
        if (sdkInt >= Build.VERSION_CODES.O) {
            Notification.Action overlayNotificationAction = new Notification.Action.Builder(Icon.createWithResource(this, overlayIcon), overlayLabel, overlayPendingIntent).build();
            Notification.Action[] actions = {new Notification.Action.Builder(Icon.createWithResource(this, 2131165449), disableLabel, disablePendingIntent).build(), overlayNotificationAction};
            Context context = this.appContext;
            Notification.Builder builder = new Notification.Builder(this, context.getString(2131820791, context.getPackageName()))
                    .setContentTitle(this.viewModel.tileState.selectedItem.title).setSmallIcon(2131165319).setContentText("Tap for more options")
                    .setOngoing(true).setContentIntent(this.dialogHelper.contentIntent());
            for (; index < 2; index++) {
                builder.addAction(actions[index]);
            }
            return builder.build();
        }
        NotificationCompat.Action overlayLegacyAction = new NotificationCompat.Action(overlayIcon, overlayLabel, overlayPendingIntent);
        NotificationCompat.Action[] legacyActions = {new NotificationCompat.Action(2131165449, disableLabel, disablePendingIntent), overlayLegacyAction};
        Context context = this.appContext;
        String channelId = context.getString(2131820791, context.getPackageName());
        NotificationCompat.Builder legacyBuilder = new NotificationCompat.Builder(this, channelId);
        legacyBuilder.setContentTitle(this.viewModel.tileState.selectedItem.title);
        legacyBuilder.setSmallIcon(2131165319);
        legacyBuilder.setContentText("Tap for more options");
        legacyBuilder.setPriority(0);
        legacyBuilder.setOngoing(true);
        legacyBuilder.setContentIntent(this.dialogHelper.contentIntent());
        for (; index < 2; index++) {
            NotificationCompat.Action legacyAction = legacyActions[index];
            // Skips any null entry; both entries are always built above, so both are added.
            if (legacyAction != null) {
                legacyBuilder.addAction(legacyAction);
            }
        }
        return legacyBuilder.build();
    }

    public final void injectAndCreate() {
        if (!this.injected) {
            this.injected = true;
            // The generated component is cast to get the locator, which supplies each injected
            // dependency.
            ServiceLocator locator = ((ServiceComponent) (OverlayServiceHolder) this.generatedComponent()).locator;
            this.appContext = locator.applicationModule.context;
            this.dialogHelper = locator.dialogHelperProvider.get();
            this.viewModel = locator.screenAliveViewModelProvider.get();
            this.overlayManager = locator.overlayControllerProvider.get();
        }
        // super.onCreate runs even when the injection step was skipped.
        super.onCreate();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public final void onCreate() {
        injectAndCreate();
        String[] actions = {"android.intent.action.BATTERY_CHANGED", "android.intent.action.ACTION_POWER_CONNECTED",
                "android.intent.action.ACTION_POWER_DISCONNECTED", "android.intent.action.SCREEN_ON",
                "android.intent.action.SCREEN_OFF"};
        IntentFilter filter = new IntentFilter();
        // The count of 5 matches the actions array length.
        for (int index = 0; index < 5; index++) {
            filter.addAction(actions[index]);
        }
        registerReceiver(this.screenReceiver, filter);

        createNotificationChannel();
        // Both start paths use the same notification. On API 34+ the start goes through
        // ServiceCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Notification id 1 is also used in onStartCommand, so each start replaces this
            // notification instead of adding another.
            ServiceCompat.startForeground(this, 1, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            return;
        }
        startForeground(1, buildNotification());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.screenReceiver);
        OverlayButtonController overlayManager = this.overlayManager;
        ViewManager windowManager = overlayManager.windowManager;
        // Clears the view model flag before the views are removed, so later notifications and
        // starts do not show the overlay again.
        overlayManager.viewModel.setShowOverlayButton(false);
        View button = overlayManager.button;
        // WindowManager.removeView throws for a view that is not attached, so each view is removed
        // only while it has a parent.
        if (button.getParent() != null) {
            windowManager.removeView(button);
        }
        View panel = overlayManager.panel;
        if (panel.getParent() != null) {
            windowManager.removeView(panel);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Rebuilding the notification here makes its labels and icons match the current view model
        // state on every start.
        createNotificationChannel();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(this, 1, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(1, buildNotification());
        }
        OverlayButtonController overlayController = this.overlayManager;
        if (overlayController.viewModel.showOverlayButton) {
            // Shows the button again after a start or restart when the view model flag is still
            // set.
            overlayController.showButton();
        }
        // A restart may pass a null intent, and the intent is not read here.
        return START_STICKY;
    }
}
