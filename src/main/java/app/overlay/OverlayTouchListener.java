/*
 * Drives the overlay button drag. On touch down it records the finger and window positions on the
 * controller. On each move it places the button at the start position plus the finger offset,
 * saves that position to preferences and updates the window. On release it fires a click if
 * nothing moved. Example: down at raw (100, 300) with the button at (20, 40), then a move to (130,
 * 290), gives an offset of (30, -10) and a window position of (50, 30).
 */
package app.overlay;

import app.settings.PreferencesHolder;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Kind 0 drags the overlay button of an OverlayButtonController (owner); any other kind leaves
 * the event alone.
 */
public final class OverlayTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public OverlayTouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0: {
                // Dragging moves the overlay button; a touch without movement counts as a click.
                OverlayButtonController ctrl = (OverlayButtonController) this.owner;
                PreferencesHolder prefs = ctrl.settings;
                // The view is the window root added by OverlayButtonController.showButton, so its
                // LayoutParams are WindowManager.LayoutParams; editing x/y and then calling
                // updateViewLayout moves the window.
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Full opacity while touched; release sets it back to half.
                    view.setAlpha(1.0f);
                    ctrl.touchDownX = rawX;
                    ctrl.touchDownY = rawY;
                    ctrl.startX = lp.x;
                    ctrl.startY = lp.y;
                    ctrl.moved = false;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int dx = rawX - ctrl.touchDownX;
                    int dy = rawY - ctrl.touchDownY;
                    int newX = ctrl.startX + dx;
                    int newY = ctrl.startY + dy;
                    lp.x = newX;
                    lp.y = newY;
                    // The position is saved on every move so that showButton restores the last
                    // drag point; a failed write is only logged, and the window still moves.
                    try {
                        prefs.store.putInt("overlayButtonX", newX);
                        prefs.store.putInt("overlayButtonY", newY);
                    } catch (Exception e) {
                        ctrl.viewModel.logger.log(e.getMessage());
                    }
                    ctrl.windowManager.updateViewLayout(view, lp);
                    // moved stays true for the rest of the gesture even if the finger returns to
                    // its start point, because every offset is measured from ACTION_DOWN.
                    if (dx != 0 || dy != 0) {
                        ctrl.moved = true;
                    }
                    return ctrl.moved;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setAlpha(0.5f);
                    // A tap with no movement becomes a click, which reaches the click listener set
                    // by the controller.
                    if (!ctrl.moved) {
                        view.performClick();
                        return true;
                    }
                    return ctrl.moved;
                }
                // ACTION_DOWN ends here and returns false, because moved was just reset, so the
                // view's own touch handling still receives it.
                return ctrl.moved;
            }
            default: {
                return false;
            }
        }
    }
}
