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


/**
 * Foreground service that keeps the notification up and removes the overlay views on destroy.
 */
public class EliteForegroundService extends Service implements GeneratedComponentManager {
    public final Object lock = new Object();
    public boolean injected = false;
    public Context appContext;
    public final PowerStateReceiver screenReceiver = new PowerStateReceiver();
    /**
     * Volatile so the double-checked read in generatedComponent sees a complete manager.
     */
    public volatile ServiceComponentManager componentManager;
    public OverlayButtonController overlayManager;
    public DialogHelper notificationController;
    public ScreenAliveViewModel preferences;

    public final void createNotificationChannel() {
        // Channels exist only on API 26+. Older versions skip this step.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            Context context = this.appContext;
            // The channel id is package-qualified. buildNotification builds the same id, and the
            // two must match.
            String string = context.getString(2131820791, context.getPackageName());
            // An existing channel is left as it is, so this is safe on every start.
            if (notificationManager.getNotificationChannel(string) != null) {
                return;
            }
            NotificationChannel channel = new NotificationChannel(string, "Screen Alive Elite", NotificationManager.IMPORTANCE_LOW);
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
        MenuState tileState = this.preferences.tileState;
        String str;
        // Proceed mode wins. With neither timeout nor schedule selected the label is Disable;
        // otherwise it is Toggle Timeout.
        if (tileState.proceedOffItem.selected) {
            str = "Proceed";
        } else if (!tileState.aliveOnItem.selected && !tileState.aliveOffItem.selected) {
            str = "Disable";
        } else {
            str = "Toggle Timeout";
        }
        String packageName = getPackageName();
        Object[] formatArgs = new Object[1];
        int index = 0;
        formatArgs[0] = packageName;
        String disableAction = getString(2131820789, formatArgs);
        Context disableContext = this.notificationController.context;
        Intent disableIntent = new Intent(disableContext, EliteNotificationActionReceiver.class).setAction(disableAction);
        int sdkInt = Build.VERSION.SDK_INT;
        PendingIntent disablePendingIntent;
        // API 31+ requires an explicit mutability flag. The older path uses update-current.
        if (sdkInt >= 31) {
            disablePendingIntent = PendingIntent.getBroadcast(disableContext, 0, disableIntent, 33554432);
        } else {
            disablePendingIntent = PendingIntent.getBroadcast(disableContext, 0, disableIntent, 134217728);
        }
        boolean z = this.preferences.showOverlayButton;
        int overlayIcon;
        if (z) {
            overlayIcon = 2131165457;
        } else {
            overlayIcon = 2131165458;
        }
        String str2;
        if (z) {
            str2 = "Hide overlay";
        } else {
            str2 = "Show overlay";
        }
        String overlayAction = getString(2131820790, getPackageName());
        Context overlayContext = this.notificationController.context;
        // Both PendingIntents use request code 0 but carry different actions, so the system keeps
        // them distinct.
        Intent overlayIntent = new Intent(overlayContext, EliteNotificationActionReceiver.class).setAction(overlayAction);
        PendingIntent overlayPendingIntent;
        if (sdkInt >= 31) {
            overlayPendingIntent = PendingIntent.getBroadcast(overlayContext, 0, overlayIntent, 33554432);
        } else {
            overlayPendingIntent = PendingIntent.getBroadcast(overlayContext, 0, overlayIntent, 134217728);
        }
        if (sdkInt >= 26) {
            Notification.Action overlayNotificationAction = new Notification.Action.Builder(Icon.createWithResource(this, overlayIcon), str2, overlayPendingIntent).build();
            Notification.Action[] actions = {new Notification.Action.Builder(Icon.createWithResource(this, 2131165449), str, disablePendingIntent).build(), overlayNotificationAction};
            Context context = this.appContext;
            Notification.Builder builder = new Notification.Builder(this, context.getString(2131820791, context.getPackageName()))
                    .setContentTitle(this.preferences.tileState.selectedItem.title).setSmallIcon(2131165319).setContentText("Tap for more options")
                    .setOngoing(true).setContentIntent(this.notificationController.contentIntent());
            // index is still 0 from its declaration, because only one of the two loops runs per
            // call.
            for (; index < 2; index++) {
                builder.addAction(actions[index]);
            }
            return builder.build();
        }
        NotificationCompat.Action overlayLegacyAction = new NotificationCompat.Action(overlayIcon, str2, overlayPendingIntent);
        NotificationCompat.Action[] legacyActions = {new NotificationCompat.Action(2131165449, str, disablePendingIntent), overlayLegacyAction};
        Context context = this.appContext;
        String channelId = context.getString(2131820791, context.getPackageName());
        NotificationCompat.Builder legacyBuilder = new NotificationCompat.Builder(this, channelId);
        legacyBuilder.setContentTitle(this.preferences.tileState.selectedItem.title);
        legacyBuilder.setSmallIcon(2131165319);
        legacyBuilder.setContentText("Tap for more options");
        legacyBuilder.setPriority(0);
        // The ongoing flag matches setOngoing(true) on the API 26+ path.
        legacyBuilder.setOngoing(true);
        legacyBuilder.setContentIntent(this.notificationController.contentIntent());
        for (; index < 2; index++) {
            NotificationCompat.Action legacyAction = legacyActions[index];
            if (legacyAction != null) {
                legacyBuilder.addAction(legacyAction);
            }
        }
        return legacyBuilder.build();
    }

    public final void injectAndCreate() {
        // The injected flag keeps the fields from being set twice. super.onCreate runs either way.
        if (!this.injected) {
            this.injected = true;
            ServiceLocator builder = ((ServiceComponent) (OverlayServiceHolder) this.generatedComponent()).locator;
            this.appContext = builder.applicationModule.context;
            this.notificationController = (DialogHelper) builder.dialogHelperProvider.get();
            this.preferences = (ScreenAliveViewModel) builder.screenAliveViewModelProvider.get();
            this.overlayManager = (OverlayButtonController) builder.overlayControllerProvider.get();
        }
        super.onCreate();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Not bindable. The service is only started.
        return null;
    }

    @Override
    public final void onCreate() {
        injectAndCreate();
        String[] actions = {"android.intent.action.BATTERY_CHANGED", "android.intent.action.ACTION_POWER_CONNECTED",
                "android.intent.action.ACTION_POWER_DISCONNECTED", "android.intent.action.SCREEN_ON",
                "android.intent.action.SCREEN_OFF"};
        IntentFilter filter = new IntentFilter();
        for (int index = 0; index < 5; index++) {
            filter.addAction(actions[index]);
        }
        // These system broadcasts reach the receiver until onDestroy unregisters it.
        registerReceiver(this.screenReceiver, filter);

        createNotificationChannel();
        // Both start paths use the same notification. On API 34+ the start goes through
        // ForegroundStarter.
        if (Build.VERSION.SDK_INT >= 34) {
            ServiceCompat.startForeground(this, 1, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            return;
        }
        startForeground(1, buildNotification());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistered here to balance the registration in onCreate.
        unregisterReceiver(this.screenReceiver);
        OverlayButtonController overlayManager = this.overlayManager;
        ViewManager windowManager = overlayManager.windowManager;
        // The overlay flag is cleared before its views are removed.
        overlayManager.viewModel.setShowOverlayButton(false);
        View view = overlayManager.button;
        // WindowManager throws when removing a view that is not attached, so each view is removed
        // only if it has a parent.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
        View view2 = overlayManager.panel;
        if (view2.getParent() != null) {
            windowManager.removeView(view2);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The channel is checked again because the service can be started without onCreate running
        // first.
        createNotificationChannel();

        if (Build.VERSION.SDK_INT >= 34) {
            ServiceCompat.startForeground(this, 1, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(1, buildNotification());
        }
        OverlayButtonController overlayController = this.overlayManager;
        if (overlayController.viewModel.showOverlayButton) {
            overlayController.showButton();
        }
        // 1 is START_STICKY. A restart may pass a null intent, and the intent is not read here.
        return 1;
    }
}
