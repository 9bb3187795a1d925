/*
 * Drives the running EliteActivity under Robolectric to check the Home tab's data-bound pages.
 * startHome builds and resumes the activity, drains the main looper, finds the HiltBaseFragment
 * and returns its TimeoutPagesBinding. assertShown checks that exactly one of the six page roots
 * is visible, in a fixed order that also indexes the MenuState items. The second test sets up the
 * trial, the write-settings grant, the battery state and one stored preference before startHome,
 * because the activity reads them when it starts. It then drives the custom-timeout page's pickers
 * and buttons against the shared view model.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import app.billing.MenuItem;
import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import app.databinding.settings.CustomTimeoutPageBinding;
import app.databinding.settings.TimeoutPagesBinding;
import app.overlay.HiltBaseFragment;
import in.dorvizo.screen_alive_elite.view.EliteActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Home tab's bindings in the running EliteActivity: one page per selected MenuState
 * item, and the custom-timeout page's two-way values marking the settings dirty.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesBindingTest {
    /**
     * The per-test application whose package manager, app ops, battery and preference shadows are
     * set up before the activity is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private EliteActivity activity;

    /**
     * Returns the binding of the first HiltBaseFragment the fragment manager holds; if none is
     * attached it throws, so a missing Home tab fails the test instead of yielding null.
     */
    private TimeoutPagesBinding startHome() {
        activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        // setup() runs create through resume, but posted fragment and binding work still waits on
        // the paused main looper.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HiltBaseFragment) {
                return DataBindingUtil.getBinding(fragment.requireView());
            }
        }
        throw new AssertionError("no Home tab");
    }

    /**
     * Runs every task now queued on the main looper; the tests call it after each state change
     * because selection and binding updates are posted, not applied inline.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(TimeoutPagesBinding home, int page) {
        // Index order is Home's page order: 0 no plan, 1 permission, 2 battery, 3 charging, 4
        // device timeout, 5 custom timeout.
        View[] pages = {home.noSubscriptionBinding.getRoot(), home.permissionBinding.getRoot(),
                home.batteryBinding.getRoot(), home.chargingBinding.getRoot(), home.timeoutBinding.getRoot(),
                home.customTimeoutBinding.getRoot()};
        for (int i = 0; i < pages.length; i++) {
            // Checks both ways: the selected page must be visible and every other page hidden, so
            // two visible pages also fail.
            assertEquals("page " + i + " with page " + page + " selected", i == page, pages[i].getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void homeTabShowsThePageOfTheSelectedItem() {
        TimeoutPagesBinding home = startHome(); // unpaid: the no-plan page
        ScreenAliveViewModel vm = activity.settings;
        assertShown(home, 0);
        MenuState tiles = vm.tileState;
        // Listed in page order, so selecting items[i] must show page i.
        MenuItem[] items = {tiles.proceedItem, tiles.proceedOffItem, tiles.disableItem, tiles.disableAliveItem,
                tiles.aliveOffItem, tiles.aliveOnItem};
        // Walking backwards makes the first selection leave the launch page 0 (items[5] shows page
        // 5) and the last one return to page 0.
        for (int i = items.length - 1; i >= 0; i--) {
            tiles.select(items[i]);
            idle();
            assertShown(home, i);
        }
    }

    @Test
    public void customTimeoutPageEditsMarkSettingsDirtyCancelReloadsSaveStores() {
        // An install time of now starts the trial, so the no-plan page is skipped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis(); // the trial
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // 80 % and unplugged (EXTRA_PLUGGED 0), so neither the battery page nor the charging page
        // applies; with customOn stored, page 5 is expected.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // The default shared-preferences file, written before startHome so the view model reads
        // customOn at start.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        prefs.edit().putBoolean("customOn", true).apply();
        TimeoutPagesBinding home = startHome();
        ScreenAliveViewModel vm = activity.settings;
        assertShown(home, 5);
        CustomTimeoutPageBinding page = home.customTimeoutBinding;
        assertTrue(page.enabledRadio.isChecked()); // always on: the pickers are locked
        assertFalse(page.hoursPicker.isEnabled());
        assertEquals(View.GONE, page.warningContainer.getVisibility());

        // setValue does not call the listener, so the test calls it by hand with old value 1 and
        // new value 2, as a user scroll would.
        page.hoursPicker.setValue(2);
        shadowOf(page.hoursPicker).getOnValueChangeListener().onValueChange(page.hoursPicker, 1, 2);
        assertEquals(2, vm.customHours);
        assertTrue(vm.settingsDirty);
        // Choosing the timed option turns customAlways off, enables the pickers, puts the picked
        // duration on the radio label and shows the warning.
        page.disabledRadio.performClick();
        idle();
        assertFalse(vm.customAlways);
        assertTrue(page.hoursPicker.isEnabled());
        assertEquals("2h 0m 0s", page.disabledRadio.getText().toString());
        assertEquals(View.VISIBLE, page.warningContainer.getVisibility());

        // Cancel reloads from the stored values: customAlways is true again, hours fall back to 1,
        // and the dirty flag clears.
        page.cancelButton.performClick();
        idle();
        assertTrue(vm.customAlways);
        assertEquals(1, vm.customHours);
        assertFalse(vm.settingsDirty);
        assertTrue(page.enabledRadio.isChecked());
        assertEquals(1, page.hoursPicker.getValue());
        assertEquals(View.GONE, page.warningContainer.getVisibility());

        // A second edit from the reloaded state: timed mode, hours still 1, minutes 5.
        page.disabledRadio.performClick();
        assertTrue(vm.settingsDirty);
        page.minutesPicker.setValue(5);
        shadowOf(page.minutesPicker).getOnValueChangeListener().onValueChange(page.minutesPicker, 0, 5);
        // Save writes the preferences and the system timeout: 1 h 5 min is 3,600,000 + 300,000 =
        // 3,900,000 ms, the value asserted below.
        page.saveButton.performClick();
        idle();
        assertFalse(vm.settingsDirty);
        assertFalse(prefs.getBoolean("customAlways", true));
        assertEquals(5, prefs.getInt("customMinutes", 0));
        assertEquals(3900000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(View.GONE, page.warningContainer.getVisibility());
    }
}
