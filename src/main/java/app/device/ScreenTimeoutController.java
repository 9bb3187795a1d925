/*
 * Thin wrapper over the system settings provider for the screen-off timeout, using the application
 * context it was built with.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the system screen-off timeout. Writing needs the "Modify system settings"
 * permission, which isActive() reports.
 */
public final class ScreenTimeoutController {
    public final Context context;

    public ScreenTimeoutController(Context context) {
        this.context = context;
    }

    /**
     * Whether the app may write system settings.
     */
    public final boolean isActive() {
        // Checked on every call, so a permission granted or revoked in system settings shows up at
        // once.
        return Settings.System.canWrite(this.context);
    }

    /**
     * Writes the system screen-off timeout in milliseconds; Integer.MAX_VALUE keeps the screen on.
     */
    public final void setTimeout(int millis) {
        // The system refuses this write unless isActive() is true, so callers should check that
        // first.
        Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }
}
