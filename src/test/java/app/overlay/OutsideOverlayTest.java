/*
 * Tests the floating overlay button through the app's real dependency graph. Setup takes the
 * shared view model and OverlayButtonController from ServiceLocator and turns the button setting
 * on, which starts EliteForegroundService. It then builds that service from the recorded start
 * intent, so the service adds the button window. windows() reads the views attached to the shadow
 * window manager, and each test asserts whether the button, the panel or nothing is the single
 * window. Touches go through dispatchTouchEvent, and the main looper is drained after each because
 * window changes are posted.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import app.billing.ScreenAliveViewModel;
import app.core.ServiceLocator;
import app.databinding.settings.OverlayActionsBinding;
import app.databinding.settings.StatusCardBinding;
import in.dorvizo.screen_alive.view.MainApplication;
import in.dorvizo.screen_alive_elite.view.EliteActivity;
import in.dorvizo.screen_alive_elite.view.EliteForegroundService;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating overlay button: shown by the service, dragged, tapped open, and its panel's actions. */
@RunWith(RobolectricTestRunner.class)
public class OutsideOverlayTest {
    private Application app;
    /**
     * The same instance the service and the overlay read, taken from the graph.
     */
    private ScreenAliveViewModel vm;
    private OverlayButtonController overlay;
    /**
     * Kept so a test can destroy the service and check that it removes the window.
     */
    private ServiceController<EliteForegroundService> service;

    @Before
    public void trialWithOverlayPermissionAndTheButtonOn() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        // Overlay permission granted, so the service may add the TYPE_APPLICATION_OVERLAY window.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        ServiceLocator graph = (ServiceLocator) ((MainApplication) app).generatedComponent();
        vm = graph.screenAliveViewModelProvider.get();
        overlay = graph.overlayControllerProvider.get();
        // Clears earlier start records so getNextStartedService returns the start that
        // setShowOverlayButton triggers.
        shadowOf(app).clearStartedServices();
        vm.setShowOverlayButton(true);
        // Built from the recorded intent with flags 0 and start id 1, so the service handles the
        // same start command the app sent.
        service = Robolectric.buildService(EliteForegroundService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        // Attached views in the order they were added; an empty list means no overlay window is
        // shown.
        return ((ShadowWindowManagerImpl) Shadow.extract(overlay.windowManager)).getViews();
    }

    /** A touch on the button; the main looper then runs the window traversal that attaches a new window. */
    private void touch(int action, int x, int y) {
        // Down and event times and meta state are 0; only the action and the position matter for
        // the gesture.
        overlay.button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OverlayActionsBinding open() {
        // performClick skips the touch path and opens the panel directly, which swaps the button
        // window for the panel window.
        overlay.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return panel();
    }

    private OverlayActionsBinding panel() {
        return (OverlayActionsBinding) DataBindingUtil.getBinding(overlay.panel);
    }

    @Test
    public void buttonAppearsAndTheServiceRemovesItOnDestroy() {
        // Exactly one window, the button, added with the overlay window type.
        assertEquals(List.of(overlay.button), windows());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.button.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        // Destroy removes the window and also turns the button setting off.
        service.destroy();
        assertTrue(windows().isEmpty());
        assertFalse(vm.showOverlayButton);
    }

    @Test
    public void buttonKeepsTheScreenOnWhileTheSelectedItemKeepsItAlive() {
        // executePendingBindings applies keepScreenOn at once, without draining the looper.
        StatusCardBinding card = DataBindingUtil.getBinding(overlay.button);
        vm.tileState.select(vm.tileState.aliveOffItem);
        card.executePendingBindings();
        assertFalse(overlay.button.getKeepScreenOn());
        vm.tileState.select(vm.tileState.disableAliveItem);
        card.executePendingBindings();
        assertTrue(overlay.button.getKeepScreenOn());
    }

    @Test
    public void dragMovesTheButtonAndItsPlaceIsRemembered() {
        // The drag offset is move minus down: (40,25) − (10,10) = (30,15); the asserts expect x 30
        // and y 15, so the button started at 0,0, and the up stores the new place.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 40, 25);
        touch(MotionEvent.ACTION_UP, 40, 25);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.button.getLayoutParams();
        assertEquals(30, lp.x);
        assertEquals(15, lp.y);
        assertEquals(List.of(overlay.button), windows()); // a drag opens no panel
        SharedPreferences prefs = overlay.settings.store.prefs;
        assertEquals(30, prefs.getInt("overlayButtonX", 0));
        assertEquals(15, prefs.getInt("overlayButtonY", 0));

        open().closeButton.performClick(); // the panel opens there; on close the button comes back at its saved place
        // The panel opens at the button's saved x.
        assertEquals(30, ((WindowManager.LayoutParams) overlay.panel.getLayoutParams()).x);
        assertEquals(List.of(overlay.button), windows());
        lp = (WindowManager.LayoutParams) overlay.button.getLayoutParams();
        assertEquals(30, lp.x);
        assertEquals(15, lp.y);
    }

    @Test
    public void dragVersusTapRule() {
        // A tap without movement opens the panel.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(List.of(overlay.panel), windows());
        panel().closeButton.performClick();
        // Moves that end where they started: any offset on the way makes it a drag, and a drag opens nothing.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // A 5 px offset on the way makes the gesture a drag even though it ends at the start
        // point; the button stays at half alpha after the up.
        touch(MotionEvent.ACTION_MOVE, 15, 10);
        touch(MotionEvent.ACTION_MOVE, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(List.of(overlay.button), windows());
        assertEquals(0.5f, overlay.button.getAlpha(), 0f);
        // The next touch-down starts a new gesture; a move with no offset is still a tap.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Touch-down resets alpha to 1 and starts a new gesture.
        assertEquals(1f, overlay.button.getAlpha(), 0f);
        touch(MotionEvent.ACTION_MOVE, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(List.of(overlay.panel), windows());
    }

    @Test
    public void panelActionsWork() {
        OverlayActionsBinding b = open();
        // The status text is the selected item's interactionHint.
        assertEquals(vm.tileState.selectedItem.interactionHint, b.statusText.getText().toString());

        b.closeButton.performClick();
        assertEquals(List.of(overlay.button), windows());

        // The binding b from the first open is clicked again, so the panel view and its binding
        // outlive a close.
        open();
        b.feedbackButton.performClick(); // "Open app"
        // Each panel action closes the panel, so the button is the only window again.
        assertEquals(EliteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of(overlay.button), windows());

        open();
        b.queryButton.performClick(); // "Feedback"
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(List.of(overlay.button), windows());

        open();
        boolean customOn = vm.customOn;
        b.supportButton.performClick(); // the selected item's action
        // The action toggles customOn for the item selected in this state.
        assertEquals(!customOn, vm.customOn);

        // Hide removes every overlay window and turns the setting off, as destroying the service
        // does.
        b.dismissButton.performClick(); // "Hide floating button"
        assertTrue(windows().isEmpty());
        assertFalse(vm.showOverlayButton);
    }
}
