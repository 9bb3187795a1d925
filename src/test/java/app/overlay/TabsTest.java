/*
 * Walks the Home, Settings and About tabs of a running EliteActivity. Helpers set up the
 * conditions the app reads (trial install time, the WRITE_SETTINGS app op, battery level and plug
 * type), select a tab and return its page binding, and click while draining the main looper. Each
 * test then checks the bound views, the stored preferences, the system screen timeout and the
 * intents the pages start. The selected MenuState item links the state to what Home shows; its
 * items map onto Home's pages.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import app.billing.MenuState;
import app.databinding.settings.OptionsBinding;
import app.databinding.settings.PreferencesContentBinding;
import app.databinding.settings.PreferencesMainBinding;
import app.databinding.settings.SettingsBinding;
import app.databinding.settings.SingleTextBinding;
import app.databinding.settings.TimeoutPagesBinding;
import com.google.android.material.tabs.TabLayout;
import in.dorvizo.screen_alive_elite.R;
import in.dorvizo.screen_alive_elite.view.EliteActivity;
import in.dorvizo.screen_alive_elite.view.EliteForegroundService;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import playbilling.FakeStore;

/** The Home, Settings and About tabs through the real fragments in EliteActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EliteActivity activity;

    /**
     * FakeStore keeps static state, so products and purchases are cleared after every test to keep
     * them out of the next one.
     */
    @After
    public void resetStore() {
        FakeStore.reset();
    }

    /** The one-day trial: the install time is now, set before the graph reads it. */
    private void startTrial() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
    }

    /** "Modify system settings" (app op WRITE_SETTINGS) granted or refused. */
    private void writeSettings(boolean granted) {
        // MODE_IGNORED counts as refused; MODE_ALLOWED as granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * Sets both the capacity property and a sticky ACTION_BATTERY_CHANGED carrying the plug type;
     * plugged 0 means unplugged, otherwise a BATTERY_PLUGGED_* constant.
     */
    private void battery(int percent, int plugged) {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /**
     * Selecting the tab and draining the looper lets the pager create the page fragment, tagged
     * "f" + position; the binding type is taken from the caller, so a wrong type fails with a
     * ClassCastException.
     */
    private <T extends ViewDataBinding> T page(int tab) {
        ((TabLayout) activity.tabsAndPager.tabLayout).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return DataBindingUtil.getBinding(fragment.getView());
    }

    /**
     * Drains the looper after the click, because the view model's reactions and binding updates
     * are posted.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        // The preference store the view model writes, so the tests read back exactly what a click
        // stored.
        return (SharedPreferences) activity.settings.settings.store.prefs;
    }

    private int systemTimeout() {
        // -1 is returned only if no timeout value is stored.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    /** Which of Home's six pages is shown: 0 no plan, 1 permission, 2 battery low, 3 charging, 4 device timeout, 5 custom. */
    private static int shownPage(TimeoutPagesBinding home) {
        // Flushes pending bindings so visibilities reflect the latest state before they are read.
        home.executePendingBindings();
        ViewDataBinding[] pages = {home.noSubscriptionBinding, home.permissionBinding, home.batteryBinding,
                home.chargingBinding, home.timeoutBinding, home.customTimeoutBinding};
        int shown = -1;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].getRoot().getVisibility() == View.VISIBLE) {
                // A second visible page fails at once; -1 is returned when none is visible.
                assertEquals("two pages shown", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void homeShowsThePageForTheStateAndItsButtonsDoWhatTheySay() {
        startTrial();
        writeSettings(false);
        activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        TimeoutPagesBinding home = page(0);
        MenuState tile = activity.settings.tileState;

        // Trial without "modify system settings": the permission page; its button asks for it.
        assertEquals(1, shownPage(home));
        click(home.permissionBinding.actionButton);
        // Started for result, so its outcome comes back through receiveResult below.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        // The package URI points the settings screen at this app.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());

        // Granted there, on a low battery and on AC power: back on Home the battery page shows.
        writeSettings(true);
        battery(10, BatteryManager.BATTERY_PLUGGED_AC);
        // Delivering the result makes the app re-check its state: 10 % is low, so disableItem is
        // selected and page 2 shows.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tile.disableItem, tile.selectedItem);
        assertEquals(2, shownPage(home));

        // Its button turns the low-battery restore off: the charger keeps the screen on.
        click(home.batteryBinding.actionButton);
        assertFalse(prefs().getBoolean("goBackOnLowBattery", true));
        assertEquals(3, shownPage(home));
        assertEquals(Integer.MAX_VALUE, systemTimeout());

        // The charging page's button turns keep-on-while-charging off: the device timeout page,
        // whose link explains it in a dialog.
        click(home.chargingBinding.actionButton);
        assertFalse(prefs().getBoolean("alwaysOnWhileCharging", true));
        assertEquals(4, shownPage(home));
        click(home.timeoutBinding.actionText);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachSettingsSwitchChangesPersistsAndRerunsTheEngine() {
        startTrial();
        writeSettings(true);
        // 80 % on AC with the defaults keeps the screen on, so disableAliveItem is selected.
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        MenuState tile = activity.settings.tileState;
        PreferencesContentBinding content = page(1);
        PreferencesMainBinding main = (PreferencesMainBinding) content.parentBinding;
        SettingsBinding more = main.settingsBinding;
        assertSame(tile.disableAliveItem, tile.selectedItem);
        assertTrue(more.keepOnSwitch.isEnabled());

        // Each assert reads its key with the opposite of the expected value as default, so it
        // passes only if the click wrote the key.
        click(more.keepOnSwitch);
        assertFalse(prefs().getBoolean("alwaysOnWhileCharging", true));
        assertSame(tile.aliveOffItem, tile.selectedItem);
        click(more.keepOnSwitch);
        assertSame(tile.disableAliveItem, tile.selectedItem);
        // Turning the AC check off is enough to stop keeping the screen on while on AC, even with
        // the main switch on.
        click(more.adapterChargingCheck);
        assertFalse(prefs().getBoolean("alwaysOnWhileAdapterCharging", true));
        assertSame(tile.aliveOffItem, tile.selectedItem);
        // Wireless and USB begin on opposite settings: wireless is switched on and USB off.
        click(more.wirelessChargingCheck);
        assertTrue(prefs().getBoolean("alwaysOnWhileWirelessCharging", false));
        click(more.usbChargingCheck);
        assertFalse(prefs().getBoolean("alwaysOnWhileUsbCharging", true));
        click(more.screenOffSwitch);
        assertTrue(prefs().getBoolean("manualScreenOffSwitch", false));

        // The threshold (steps of 5 %) rises above the 80 % charge: the battery counts as low.
        more.thresholdSeekBar.setProgress(19);
        // setProgress calls the seek bar's listener; the stored value is the raw step 19, not a
        // percentage.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, prefs().getInt("lowBatteryThreshold", 3));
        // Low battery now selects disableItem, as Home's battery page does.
        assertSame(tile.disableItem, tile.selectedItem);
        // With the restore off, the AC check turned off earlier still leaves the screen not kept
        // on, so aliveOffItem is selected.
        click(more.chargingSwitch);
        assertFalse(prefs().getBoolean("goBackOnLowBattery", true));
        assertSame(tile.aliveOffItem, tile.selectedItem);
        more.executePendingBindings();
        // The threshold bar hides once the restore it tunes is off.
        assertEquals(View.GONE, more.thresholdSeekBar.getVisibility());

        // Notification off stops the service, and the controls that need it are disabled.
        shadowOf(app).clearStartedServices();
        // The notification switch writes showNotification false and stops the foreground service.
        click(main.automaticSwitch);
        assertFalse(prefs().getBoolean("showNotification", true));
        assertEquals(EliteForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        main.executePendingBindings();
        // The overlay switch and the keep-on switch are disabled, but the notification switch
        // stays enabled so it can be turned back on.
        assertFalse(main.manualSwitch.isEnabled());
        assertFalse(more.keepOnSwitch.isEnabled());
        assertTrue(main.automaticSwitch.isEnabled());
    }

    @Test
    public void theOverlaySwitchFollowsTheGrantOnTheWayBack() {
        startTrial();
        writeSettings(true);
        activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        PreferencesMainBinding main = (PreferencesMainBinding) ((PreferencesContentBinding) page(1)).parentBinding;
        CompoundButton overlay = main.manualSwitch;

        // No overlay permission: the switch asks for it and snaps back; refused, it stays off.
        click(overlay);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        main.executePendingBindings();
        assertFalse(overlay.isChecked());
        // Cancelled without a grant: the setting stays off.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.settings.showOverlayButton);

        // Asked again and granted: on return the setting turns on and is kept.
        click(overlay);
        asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is CANCELED again, so on return the switch follows the permission check,
        // not the result code.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        main.executePendingBindings();
        assertTrue(activity.settings.showOverlayButton);
        assertTrue(prefs().getBoolean("showOverlayButton", false));
        assertTrue(overlay.isChecked());
    }

    @Test
    public void settingsAreDisabledWithoutAPlanAndWithoutThePermission() {
        // No trial here, so there is no plan and proceedItem is selected.
        writeSettings(false);
        activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        MenuState tile = activity.settings.tileState;
        PreferencesContentBinding content = page(1);
        PreferencesMainBinding main = (PreferencesMainBinding) content.parentBinding;
        View[] controls = {main.automaticSwitch, main.manualSwitch, main.settingsBinding.screenOffSwitch,
                main.settingsBinding.keepOnSwitch, main.settingsBinding.adapterChargingCheck, main.settingsBinding.chargingSwitch};
        assertSame(tile.proceedItem, tile.selectedItem);
        for (View control : controls) {
            assertFalse(control.isEnabled());
        }

        // A purchase arrives, but "modify system settings" is not granted: still disabled.
        FakeStore.setAvailable(true);
        FakeStore.addSubscription("subscription_6", "$5.00", "offer-6");
        FakeStore.addPurchase("subscription_6", false, true);
        // Advances the looper clock by two seconds so the store's posted and delayed callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With a plan but no permission, proceedOffItem is selected and the controls stay
        // disabled.
        assertSame(tile.proceedOffItem, tile.selectedItem);
        content.executePendingBindings();
        for (View control : controls) {
            assertFalse(control.isEnabled());
        }
    }

    @Test
    public void aboutLinksStartTheIntentsTheyName() {
        activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        OptionsBinding about = page(3);
        String pkg = app.getPackageName();
        assertEquals("Version 1.5.0 (15)", about.versionText.getText().toString());

        click(about.feedbackButton);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Screen Alive Elite feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // links and urls are parallel arrays: each click must start exactly one ACTION_VIEW intent
        // carrying the matching data string.
        TextView[] links = {about.rateAppButton, about.privacyPolicyText, about.termsText, about.licensesText, about.rateText};
        String[] urls = {"https://play.google.com/store/apps/details?id=" + pkg, "https://dorvizo.in/privacy",
                "https://dorvizo.in/terms", "https://dorvizo.in/licenses", "market://details?id=" + pkg};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        click(about.shareText);
        // The share chooser wraps an ACTION_SEND whose text ends with the store link.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + pkg));
        // getNextStartedActivity removes what it returns, so null here means each click above
        // started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The about heading binds like its siblings, with no lookup of string resource 0.
        SingleTextBinding heading = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.about_heading, null, false);
        heading.executePendingBindings();
        assertEquals("", heading.textView.getText().toString());
    }
}
