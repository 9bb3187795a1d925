/*
 * Exercises the foreground service, its notification actions and the power broadcasts through the
 * app's shared view model, taken from ServiceLocator's provider. Setup sets the first install time
 * to now (the method name calls this the trial) and reports 80 percent battery, unplugged, so the
 * engine starts above the low-battery level. Tests change state through the view model or by
 * sending the intents the system or the notification would send, then idle the main looper so
 * receivers run. Then they read the selected MenuState item or the notification built from it.
 * startedService takes the start request the engine queued and runs the service's lifecycle as the
 * system would.
 */
package in.dorvizo.screen_alive_elite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import app.billing.MenuItem;
import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import app.core.ServiceLocator;
import in.dorvizo.screen_alive_elite.R;
import in.dorvizo.screen_alive.view.MainApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The foreground service, its notification and actions, and the power broadcasts it listens to. */
@RunWith(RobolectricTestRunner.class)
public class OutsideServiceTest {
    private Application app;
    /**
     * Each test fetches the view model itself, after writing any preferences it needs;
     * powerBroadcastsMoveTheEngine seeds manualScreenOffSwitch and customOn before its first call.
     */
    private ScreenAliveViewModel vm;

    @Before
    public void trialAndBatteryAt80() {
        app = RuntimeEnvironment.getApplication();
        // A first install time of now is what this setup relies on for the trial its name refers
        // to.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        battery(80, 0);
    }

    private ScreenAliveViewModel vm() {
        // Goes through the generated component's provider, so the test reads the same instance
        // that the receiver's and service's effects are asserted on.
        return ((ServiceLocator) ((MainApplication) app).generatedComponent()).screenAliveViewModelProvider.get();
    }

    /** The battery level BatteryManager reports and the sticky battery intent with its plug type. */
    private void battery(int level, int plugged) {
        // The level comes from BatteryManager's capacity property, while the plug type rides on
        // the battery intent, so both have to be set.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
        // The intent is sent sticky so that a receiver registered later still gets the last
        // battery state when it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service the engine asked the system to start, started as the system would. */
    private EliteForegroundService startedService() {
        // getNextStartedService removes the request from Robolectric's queue, so each start
        // request can be taken only once.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EliteForegroundService.class.getName(), started.getComponent().getClassName());
        // After create and startCommand (flags 0, start id 1) have run as the system would run
        // them, the foreground notification can be read from the shadow.
        return Robolectric.buildService(EliteForegroundService.class, started).create().startCommand(0, 1).get();
    }

    private String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void enablingTheNotificationStartsTheForegroundServiceWithItsNotification() {
        vm = vm();
        vm.setShowNotification(false);
        // Turning the notification off must stop the service.
        assertEquals(EliteForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Creating the view model already queued a start request; clearing it makes sure the
        // request read next comes from turning the notification back on.
        shadowOf(app).clearStartedServices();
        vm.setShowNotification(true);
        EliteForegroundService service = startedService();

        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        // With nothing changed since creation the engine selects aliveOffItem, whose title becomes
        // the notification title.
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);
        assertEquals("Screen Alive Off", title(n));
        assertEquals(app.getPackageName() + ".channel", n.getChannelId());
        // The channel lookup returns non-null only if the channel was created, not just named in
        // the notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        assertEquals("Toggle Timeout", n.actions[0].title.toString());
        assertEquals("Show overlay", n.actions[1].title.toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        // Tapping the notification body opens EliteActivity through an activity PendingIntent.
        assertEquals(EliteActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void actionLabelFollowsTheSelectedItemAndOverlayState() {
        vm = vm();
        EliteForegroundService service = startedService();
        MenuState s = vm.tileState;
        // Each row pairs an item with the label of the first action: Proceed for proceedOffItem,
        // Disable for both disable items, and Toggle Timeout for the on and off items.
        Object[][] cases = {{s.proceedOffItem, "Proceed"}, {s.disableItem, "Disable"}, {s.disableAliveItem, "Disable"},
                {s.aliveOnItem, "Toggle Timeout"}, {s.aliveOffItem, "Toggle Timeout"}};
        for (Object[] c : cases) {
            s.select((MenuItem) c[0]);
            // buildNotification is called directly, so these asserts do not depend on the service
            // rebuilding its notification after select.
            Notification n = service.buildNotification();
            assertEquals(c[1], n.actions[0].title.toString());
            assertEquals(s.selectedItem.title, title(n));
        }
        // The flag is set directly, without an action, to show that the second label is read from
        // showOverlayButton when the notification is built.
        vm.showOverlayButton = true;
        assertEquals("Hide overlay", service.buildNotification().actions[1].title.toString());
    }

    @Test
    public void eachNotificationActionDoesWhatItsLabelSays() throws Exception {
        // A finite starting timeout of 30000 ms makes the later switch to Integer.MAX_VALUE
        // visible; overlay drawing is allowed up front because the overlay action is expected to
        // flip showOverlayButton.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        vm = vm();
        Notification n = shadowOf(startedService()).getLastForegroundNotification();

        n.actions[0].actionIntent.send(); // Toggle Timeout
        // PendingIntent.send only queues the broadcast; idling delivers it to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vm.customOn);
        assertSame(vm.tileState.aliveOnItem, vm.tileState.selectedItem);
        assertEquals(Integer.MAX_VALUE, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        n.actions[1].actionIntent.send(); // Show overlay
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vm.showOverlayButton);
        // The notification n was built once, before any send, so its second PendingIntent toggles
        // the flag whichever label is current.
        n.actions[1].actionIntent.send(); // then, labelled Hide overlay, hides it
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vm.showOverlayButton);

        // Hide notification is not one of the two actions checked here, so its broadcast is built
        // by hand with the action string formatted with the package name.
        app.sendBroadcast(new Intent(app, EliteNotificationActionReceiver.class)
                .setAction(app.getString(R.string.action_hide_notification, app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vm.showNotification);
        assertEquals(EliteForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void disableActionActsOnTheSelectedItem() {
        vm = vm();
        startedService();
        Intent tileClick = new Intent(app, EliteNotificationActionReceiver.class)
                .setAction(app.getString(R.string.action_tile_click, app.getPackageName()));
        battery(10, 0); // low: the Disable item switches the low-battery fallback off
        // At 10 percent with the default threshold 3 the limit is (3 + 1) * 5 = 20, and 10 < 20
        // selects disableItem.
        assertSame(vm.tileState.disableItem, vm.tileState.selectedItem);
        app.sendBroadcast(tileClick);
        shadowOf(Looper.getMainLooper()).idle();
        // On disableItem the tile-click action turns off the low-battery fallback.
        assertFalse(vm.goBackOnLowBattery);

        // AC is put in the sticky battery intent before ACTION_POWER_CONNECTED, so the battery
        // state already says charging when the connected broadcast arrives.
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        send(Intent.ACTION_POWER_CONNECTED); // on the charger: the Disable item switches keep-on-while-charging off
        assertSame(vm.tileState.disableAliveItem, vm.tileState.selectedItem);
        app.sendBroadcast(tileClick);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vm.alwaysOnWhileCharging);
        // With keep-on-while-charging off, charging no longer selects disableAliveItem, and the
        // engine falls back to aliveOffItem.
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);

        app.sendBroadcast(new Intent(app, EliteNotificationActionReceiver.class)); // no action: ignored
        app.sendBroadcast(new Intent(app, EliteNotificationActionReceiver.class).setAction("other"));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither broadcast may change anything: custom mode stays off and the notification stays
        // on.
        assertFalse(vm.customOn);
        assertTrue(vm.showNotification);
    }

    @Test
    public void powerBroadcastsMoveTheEngine() {
        // These preferences are written before vm() to the default preferences file (package name
        // plus _preferences, mode 0 is MODE_PRIVATE). commit writes them synchronously, so the
        // engine starts with custom mode on.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("manualScreenOffSwitch", true).putBoolean("customOn", true).commit();
        vm = vm();
        startedService();
        assertSame(vm.tileState.aliveOnItem, vm.tileState.selectedItem);

        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        send(Intent.ACTION_POWER_CONNECTED);
        // Charging selects disableAliveItem, and unplugging returns to aliveOnItem.
        assertSame(vm.tileState.disableAliveItem, vm.tileState.selectedItem);
        battery(80, 0);
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertSame(vm.tileState.aliveOnItem, vm.tileState.selectedItem);

        // Low battery: below (threshold + 1) * 5 percent, default threshold 3 -> below 20.
        battery(20, 0);
        // 20 is not below the limit of 20, so aliveOnItem stays; 19 switches to disableItem, and
        // going back to 20 restores aliveOnItem at once, with no band in between.
        assertSame(vm.tileState.aliveOnItem, vm.tileState.selectedItem);
        battery(19, 0);
        assertSame(vm.tileState.disableItem, vm.tileState.selectedItem);
        battery(20, 0);
        assertSame(vm.tileState.aliveOnItem, vm.tileState.selectedItem);

        send(Intent.ACTION_SCREEN_OFF);
        // With manualScreenOffSwitch seeded true, screen off ends custom mode and the engine
        // selects aliveOffItem.
        assertFalse(vm.customOn);
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);
    }

    @Test
    public void screenOnOffEndsCustomModeOnlyWithManualScreenOffAndInfiniteMode() {
        vm = vm();
        startedService();
        vm.setCustomOn(true);
        send(Intent.ACTION_SCREEN_OFF);
        // Without manualScreenOffSwitch, a screen-off broadcast leaves custom mode on.
        assertTrue(vm.customOn);
        vm.manualScreenOffSwitch = true; // as the settings switches write them
        vm.customAlways = false;
        send(Intent.ACTION_SCREEN_ON);
        // With customAlways false, even screen on keeps custom mode; only when both flags are true
        // does it end.
        assertTrue(vm.customOn);
        vm.customAlways = true;
        send(Intent.ACTION_SCREEN_ON);
        assertFalse(vm.customOn);
    }
}
