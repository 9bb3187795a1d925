/*
 * Shows each message as a long Toast on the stored context; no message goes to a log.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages meant for the user as a Toast.
 */
public final class Logger {
    public final Context context;

    public Logger(Context context) {
        this.context = context;
    }

    public final void log(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }
}
