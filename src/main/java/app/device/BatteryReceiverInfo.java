/*
 * Keeps the application context and a filter for the sticky battery broadcast in one shared
 * object, so callers can read the latest battery state when they need it.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The filter of the sticky battery intent; registerReceiver(null, filter) reads the current
 * battery state without registering anything.
 */
public final class BatteryReceiverInfo {
    public final Context context;
    /**
     * Built once per instance and reused; it matches only the battery-changed action.
     */
    public final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public BatteryReceiverInfo(Context context) {
        this.context = context;
    }
}
