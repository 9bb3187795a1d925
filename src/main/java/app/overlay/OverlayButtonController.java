/*
 * Builds a draggable floating button that is shown above other apps. The constructor inflates a
 * data-bound button view and an actions panel, binds both to the shared ScreenAliveViewModel, and
 * hands this controller to the button's touch and click listeners. showButton adds the button to
 * the WindowManager at the position last saved in preferences. The public touch fields and the
 * moved flag are shared state: OverlayTouchListener writes them during a drag and reads them on
 * release, which is how a drag is told apart from a click on the same button.
 */
package app.overlay;

import app.databinding.settings.OverlayActionsBinding;
import app.databinding.settings.StatusCardBinding;
import app.settings.PreferencesHolder;
import app.util.DialogHelper;
import app.billing.ScreenAliveViewModel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.WindowManager;

public final class OverlayButtonController {
    public final DialogHelper dialogHelper;
    public final PreferencesHolder settings;
    public final ScreenAliveViewModel viewModel;
    public final LayoutInflater inflater;
    public final View button;
    public final View panel;
    public final WindowManager windowManager;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; OverlayTouchListener subtracts them from
     * later raw positions to get the drag offset.
     */
    public int touchDownX = 0;
    public int touchDownY = 0;
    /**
     * Window position (LayoutParams x/y) of the button at ACTION_DOWN; the drag offset is added to
     * these rather than to the current position, so each move event places the button absolutely
     * instead of stepping from the previous event.
     */
    public int startX = 0;
    public int startY = 0;

    /**
     * True once a move event in the current gesture had a non-zero offset; it is reset on each
     * ACTION_DOWN and checked on ACTION_UP to decide whether to fire a click.
     */
    public boolean moved;

    public OverlayButtonController(Context context, PreferencesHolder preferences,
                                   ScreenAliveViewModel viewModel, DialogHelper dialogHelper) {
        this.settings = preferences;
        this.viewModel = viewModel;
        this.dialogHelper = dialogHelper;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");

        StatusCardBinding buttonBinding =
                (StatusCardBinding) androidx.databinding.DataBindingUtil.inflate(inflater, 2131492982, null, false);
        buttonBinding.setViewModel(viewModel);
        this.button = buttonBinding.getRoot();
        // A touch with no movement is turned into performClick by this touch listener, and that
        // click then reaches the listener set on the next line.
        buttonBinding.getRoot().setOnTouchListener(new OverlayTouchListener(0, this));
        buttonBinding.getRoot().setOnClickListener(new ActionClickListener(1, this));

        this.panel = inflatePanel();
        this.windowManager = (WindowManager) context.getSystemService("window");
    }

    /**
     * The window type is chosen by API level: TYPE_APPLICATION_OVERLAY from Android O onward,
     * where apps can no longer use TYPE_SYSTEM_ALERT. Top-start gravity makes x and y offsets from
     * the top-left corner of the screen.
     */
    public static WindowManager.LayoutParams createLayoutParams(int flags, int x, int y) {
        WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, flags, PixelFormat.TRANSLUCENT);
        }
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        return params;
    }

    public final View inflatePanel() {
        OverlayActionsBinding panelBinding =
                (OverlayActionsBinding) androidx.databinding.DataBindingUtil.inflate(inflater, 2131492983, null, false);
        panelBinding.setViewModel(viewModel);
        panelBinding.setOverlay(this);
        return panelBinding.getRoot();
    }

    public final void showButton() {
        View view = button;
        // The button is added only when neither it nor the panel is attached to a window, so
        // repeated calls don't add the same view twice, which WindowManager rejects, and the
        // button is not added while the panel is showing.
        if (view.getParent() == null && panel.getParent() == null) {
            PreferencesHolder prefs = settings;
            // Missing keys default to 0, so the first show puts the button at the top-left corner;
            // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
            int savedX = prefs.store.prefs.getInt("overlayButtonX", 0);
            int savedY = prefs.store.prefs.getInt("overlayButtonY", 0);
            WindowManager.LayoutParams params = createLayoutParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, savedX, savedY);
            windowManager.addView(view, params);
        }
    }
}
