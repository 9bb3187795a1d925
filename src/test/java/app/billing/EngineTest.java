/*
 * Exercises the screen-timeout engine through the view model of the app's real graph under
 * Robolectric. Each test sets the plan (by trial install time or a FakeStore purchase), the
 * write-settings app op, a battery level and plug type, and saved prefs. It then reads the system
 * SCREEN_OFF_TIMEOUT and which tile item is selected. Building a second graph with vm(true) over
 * the same SharedPreferences checks that each choice was persisted. FakeStore is reset after every
 * test.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import app.core.ServiceLocator;
import app.format.DurationFormatter;
import dagger.hilt.internal.GeneratedComponentManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playbilling.FakeStore;

/**
 * The keep-alive engine's rules on the app's own graph: the plan gate, the write-settings
 * permission, low battery, charger types and the custom timeout, each against Robolectric's system
 * settings and sticky battery intent, and each change surviving a new graph over the same prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * The user's own timeout in ms, stored under systemTimeout for the engine to put back; 30000
     * prints as "30s".
     */
    private static final int SAVED = 30000;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FakeStore.reset();
    }

    /** The view model of the app's graph, or of a new graph (as after a restart) over the same prefs. */
    private ScreenAliveViewModel vm(boolean newGraph) {
        // true builds a new ServiceLocator that reads everything again from prefs and the system;
        // false reuses the application's singleton graph.
        ServiceLocator graph = newGraph ? new ServiceLocator(new ServiceLocator.ApplicationModule(app))
                : (ServiceLocator) ((GeneratedComponentManager) app).generatedComponent();
        return graph.screenAliveViewModelProvider.get();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the same file PreferencesHolder opens.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    }

    /** Installed just now, so the one-day trial is running when the graph reads it. */
    private void trial() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
    }

    private void canWrite(boolean allowed) {
        // Write-settings permission is an app op for this uid and package; MODE_ERRORED denies it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private void battery(int percent, int plugged) {
        // Sets both sources of the battery level, the capacity property and the sticky
        // ACTION_BATTERY_CHANGED extras with scale 100, so percent reads the same either way; a
        // plugged value of 0 means unplugged.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private int systemTimeout() {
        // -5 is only the fallback for an unset value, distinct from any real timeout.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -5);
    }

    private void setSystemTimeout(int ms) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms);
    }

    /** Plan active, settings writable, battery fine and unplugged, the user's timeout saved. */
    private ScreenAliveViewModel active() {
        trial();
        canWrite(true);
        battery(80, 0);
        prefs().edit().putInt("systemTimeout", SAVED).apply();
        return vm(false);
    }

    @Test
    public void inactivePlanSelectsNoPlanItemAndPutsTheSavedTimeoutBack() {
        // The plan is inactive here, since neither trial nor purchase is set, so neither customOn
        // nor AC power takes effect.
        canWrite(true);
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        prefs().edit().putInt("systemTimeout", SAVED).putBoolean("customOn", true).apply();
        // The system starts at Integer.MAX_VALUE, so the assertion below shows the saved 30 s
        // being written back.
        setSystemTimeout(Integer.MAX_VALUE);
        ScreenAliveViewModel vm = vm(false);
        assertSame(vm.tileState.proceedItem, vm.tileState.selectedItem);
        assertTrue(vm.tileState.proceedItem.selected);
        assertEquals(SAVED, systemTimeout());
        assertNull(shadowOf(app).getNextStartedService()); // no notification service without a plan
        // Not writable: the system's timeout is read and saved as the one to put back later.
        canWrite(false);
        setSystemTimeout(45000);
        vm = vm(true);
        assertTrue(vm.tileState.proceedItem.selected);
        assertEquals(45000, vm.screenTimeout);
        assertEquals(45000, prefs().getInt("systemTimeout", -1));
        assertEquals("45s", vm.getTimeoutText());
    }

    @Test
    public void firstStartWithWritePermissionKeepsTheDeviceTimeout() {
        canWrite(true);
        setSystemTimeout(SAVED);
        ScreenAliveViewModel vm = vm(false); // nothing saved yet
        // With no saved value, the engine leaves the device's current timeout untouched.
        assertEquals(SAVED, systemTimeout());
        assertEquals("30s", vm.getTimeoutText());
    }

    @Test
    public void activePlanAsksForWritePermissionThenTakesOver() {
        trial();
        canWrite(false);
        battery(80, 0);
        setSystemTimeout(SAVED);
        ScreenAliveViewModel vm = vm(false);
        // With the plan active but settings not writable, the tile offers the permission step and
        // the system value is left alone.
        assertSame(vm.tileState.proceedOffItem, vm.tileState.selectedItem);
        assertEquals(SAVED, systemTimeout());
        // Granted (the permission screen's result runs updateState): the user's own timeout stays.
        canWrite(true);
        vm.updateState();
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);
        assertEquals(SAVED, systemTimeout());
        assertNotNull(shadowOf(app).getNextStartedService()); // the notification service runs
    }

    @Test
    public void purchaseMakesThePlanActiveAndRerunsTheEngine() {
        canWrite(true);
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        ScreenAliveViewModel vm = vm(false);
        assertTrue(vm.tileState.proceedItem.selected);
        // The product and purchase are added after the view model exists; five seconds of
        // main-looper time lets billing find the lifetime purchase and rerun the engine, which
        // writes Integer.MAX_VALUE on AC power.
        FakeStore.setAvailable(true);
        FakeStore.addOneTimeProduct("life_time", "$9.99", "offer-life");
        FakeStore.addPurchase("life_time", false, true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(vm.tileState.disableAliveItem.selected);
        assertEquals(Integer.MAX_VALUE, systemTimeout());
    }

    @Test
    public void lowBatteryRestoresTheSavedTimeoutWhileItsOptionIsOn() {
        ScreenAliveViewModel vm = active();
        battery(19, BatteryManager.BATTERY_PLUGGED_AC); // below (3 + 1) * 5 %, even while charging
        vm.updateState();
        // disableItem is selected while low battery has put the saved timeout back.
        assertSame(vm.tileState.disableItem, vm.tileState.selectedItem);
        assertEquals(SAVED, systemTimeout());
        // 20 % is at the threshold, not below it, so keep-alive returns.
        battery(20, BatteryManager.BATTERY_PLUGGED_AC);
        vm.updateState();
        assertSame(vm.tileState.disableAliveItem, vm.tileState.selectedItem);
        battery(5, BatteryManager.BATTERY_PLUGGED_AC);
        vm.updateState();
        vm.handleTileClick(); // "Tap to Disable" turns the option off
        assertFalse(vm.goBackOnLowBattery);
        assertSame(vm.tileState.disableAliveItem, vm.tileState.selectedItem);
        // With the option off, even 5 % on AC keeps the screen on, and a new graph still reads the
        // option as off.
        assertEquals(Integer.MAX_VALUE, systemTimeout());
        vm = vm(true);
        assertFalse(vm.goBackOnLowBattery);
        assertSame(vm.tileState.disableAliveItem, vm.tileState.selectedItem);
    }

    @Test
    public void chargingKeepsTheScreenOnForEnabledChargerTypesOnly() {
        ScreenAliveViewModel vm = active();
        int[] plugs = {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_PLUGGED_WIRELESS, 0};
        boolean[] keepsOn = {true, true, false, false}; // wireless is off by default
        // Each plug type is applied in turn to the same view model; the tile's keep-alive items
        // and the system timeout must agree in every case.
        for (int i = 0; i < plugs.length; i++) {
            battery(80, plugs[i]);
            vm.updateState();
            assertEquals("plug " + plugs[i], keepsOn[i], vm.tileState.disableAliveItem.selected);
            assertEquals("plug " + plugs[i], keepsOn[i], !vm.tileState.aliveOffItem.selected);
            assertEquals("plug " + plugs[i], keepsOn[i] ? Integer.MAX_VALUE : SAVED, systemTimeout());
        }
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        vm.updateState();
        vm.handleTileClick(); // "Tap to Disable" turns keep-alive while charging off
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);
        assertEquals(SAVED, systemTimeout());
        // The off switch is persisted: a new graph reads alwaysOnWhileCharging as false and keeps
        // aliveOffItem selected.
        vm = vm(true);
        assertFalse(vm.alwaysOnWhileCharging);
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);
    }

    @Test
    public void customItemsApplyTheCustomTimeoutOrRestoreTheSavedOne() {
        // Saved before active() builds the graph, so it reads 1 h 30 min 15 s with customAlways
        // false.
        prefs().edit().putBoolean("customAlways", false).putInt("customHours", 1).putInt("customMinutes", 30)
                .putInt("customSeconds", 15).apply();
        ScreenAliveViewModel vm = active();
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);
        vm.handleTileClick(); // "Tap to Toggle"
        assertSame(vm.tileState.aliveOnItem, vm.tileState.selectedItem);
        // (3600 + 1800 + 15) * 1000 = 5,415,000 ms, the value checked again after the new graph is
        // built.
        assertEquals((3600 + 1800 + 15) * 1000, systemTimeout());
        vm = vm(true);
        assertTrue(vm.customOn);
        assertSame(vm.tileState.aliveOnItem, vm.tileState.selectedItem);
        assertEquals(5415000, systemTimeout());
        // 0 h 0 min 59 s gives 59,000 ms.
        vm.applyCustomTimeout(0, 0, 59, true, false);
        assertEquals(59000, systemTimeout());
        vm.applyCustomTimeout(24, 59, 59, true, true); // infinite ignores the values
        assertEquals(Integer.MAX_VALUE, systemTimeout());
        // Turning custom off returns to the saved 30 s and is persisted, as the new graph in the
        // last line shows.
        vm.setCustomOn(false);
        assertSame(vm.tileState.aliveOffItem, vm.tileState.selectedItem);
        assertEquals(SAVED, systemTimeout());
        assertFalse(vm(true).customOn);
    }

    @Test
    public void durationFormatterPatterns() {
        assertEquals("1h 30m 15s", new DurationFormatter(5415000).format("HHHh|Mm|Ss"));
        // Milliseconds are truncated: 5,400,999 ms is 5400 s, i.e. 1 h 30 m with the zero seconds
        // dropped, while an all-zero value keeps "0s".
        assertEquals("1h 30m", new DurationFormatter(5400999).format("HHHh|Mm|Ss"));
        assertEquals("2h 5s", new DurationFormatter(7205000).format("HHHh|Mm|Ss"));
        assertEquals("0s", new DurationFormatter(0).format("HHHh|Mm|Ss"));
        // Integer.MAX_VALUE ms is 2,147,483 s = 596 h 31 m 23 s, so hours do not wrap at 24.
        assertEquals("596h 31m 23s", new DurationFormatter(Integer.MAX_VALUE).format("HHHh|Mm|Ss"));
        // The colon pattern pads every part to two digits, e.g. 18,429 s = 5 h 7 m 9 s, and widens
        // hours to three digits when needed.
        assertEquals("05:07:09", new DurationFormatter(18429000).format("HHH:MM:SS"));
        assertEquals("00:00:00", new DurationFormatter(0).format("HHH:MM:SS"));
        assertEquals("596:31:23", new DurationFormatter(Integer.MAX_VALUE).format("HHH:MM:SS"));
    }
}
