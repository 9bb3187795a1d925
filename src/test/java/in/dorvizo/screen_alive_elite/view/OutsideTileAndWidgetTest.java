/*
 * Checks that the quick-settings tile and the home-screen widget show the engine's selected item,
 * and that a tile click either toggles custom mode or opens EliteActivity. Setup sets the first
 * install time to now and the battery level to 80. Here battery() only sets BatteryManager's
 * capacity; it sends no intent and does not idle the looper. The tile service is built with
 * Robolectric and driven through onStartListening and onClick, reaching the shared view model
 * through its settings field. The widget is placed through ShadowAppWidgetManager and its view is
 * read back after a change.
 */
package in.dorvizo.screen_alive_elite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.ScreenAliveViewModel;
import app.core.ServiceLocator;
import in.dorvizo.screen_alive.view.MainApplication;
import in.dorvizo.screen_alive_elite.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The quick-settings tile and the home-screen widget, both showing the engine's selected item. */
@RunWith(RobolectricTestRunner.class)
public class OutsideTileAndWidgetTest {
    private Application app;

    @Before
    public void trial() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        battery(80);
    }

    private void battery(int level) {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    private ScreenAliveViewModel vm() {
        return ((ServiceLocator) ((MainApplication) app).generatedComponent()).screenAliveViewModelProvider.get();
    }

    @Test
    public void tileShowsAndTogglesTheState() {
        EliteQuickSetting tile = Robolectric.buildService(EliteQuickSetting.class).create().get();
        // The tile is read only after onStartListening, the call the system makes when the tile
        // becomes visible.
        tile.onStartListening();
        Tile t = tile.getQsTile();
        assertEquals("Screen Alive Off", t.getLabel().toString());
        assertEquals(Tile.STATE_INACTIVE, t.getState());
        assertEquals(R.drawable.ic_screen_alive_off, t.getIcon().getResId());

        tile.onClick();
        assertTrue(tile.settings.customOn);
        assertEquals("Screen Alive On", t.getLabel().toString());
        assertEquals(Tile.STATE_ACTIVE, t.getState());
        assertEquals(R.drawable.ic_screen_alive_on, t.getIcon().getResId());
        // Toggling the on and off items happens in place and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tileTogglesOnlyTheOnOffItemsElseOpensTheApp() {
        battery(10); // low battery: the Disable item is selected
        EliteQuickSetting tile = Robolectric.buildService(EliteQuickSetting.class).create().get();
        tile.onStartListening();
        // The label is compared with disableItem's own title rather than a literal.
        assertEquals(tile.settings.tileState.disableItem.title, tile.getQsTile().getLabel().toString());
        tile.onClick();
        assertFalse(tile.settings.customOn);
        assertTrue(tile.settings.goBackOnLowBattery);
        // On disableItem a click changes neither custom mode nor goBackOnLowBattery and opens
        // EliteActivity instead; this differs from the notification's tile-click action, which
        // turns the fallback off.
        assertEquals(EliteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        battery(80);
        // battery() sends nothing, so updateState is called for the engine to read the new level
        // and leave disableItem.
        tile.settings.updateState();
        tile.onClick(); // Screen Alive Off -> On -> Off
        tile.onClick();
        assertFalse(tile.settings.customOn);
        assertEquals("Screen Alive Off", tile.getQsTile().getLabel().toString());
        // getNextStartedActivity already took the earlier activity start, so null here means the
        // two toggles opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void placedWidgetShowsTheCurrentStateAfterAChange() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places one widget of this provider with the given layout and runs the
        // provider's update for it, so the view already shows the current item.
        int id = widgets.createWidget(EliteWidget.class, R.layout.elite_widget);
        View view = widgets.getViewFor(id);
        assertEquals("Screen Alive Off", ((TextView) view.findViewById(R.id.widget_title)).getText().toString());

        vm().setCustomOn(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The view is fetched again after the change so the assert reads what the manager now
        // holds for this id.
        view = widgets.getViewFor(id);
        assertEquals("Screen Alive On", ((TextView) view.findViewById(R.id.widget_title)).getText().toString());
        ImageView icon = view.findViewById(R.id.widget_icon);
        // The icon is compared by the resource id Robolectric recorded when it created the
        // drawable.
        assertEquals(R.drawable.ic_screen_alive_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
