/*
 * Builds and starts the app's outgoing intents from one stored context, and shows a plain OK
 * dialog. getLaunchIntent is the base of contentIntent, so the notification opens the same main
 * activity as a direct launch. Every startActivity call adds FLAG_ACTIVITY_NEW_TASK because the
 * stored context need not be an activity.
 */
package app.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import in.dorvizo.screen_alive_elite.view.EliteActivity;

/**
 * Starts the app's intents: the main screen, links, the feedback mail and the notification's
 * content intent, and shows info dialogs.
 */
public final class DialogHelper {
    public final Context context;
    public final String packageName;
    public final Logger logger;

    public DialogHelper(Context context, Logger logger) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.logger = logger;
    }

    /**
     * Opens the app's main screen; it is started from non-activity contexts, so it starts a task.
     */
    public final Intent getLaunchIntent() {
        return Intent.makeMainActivity(new ComponentName(this.context, EliteActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Opens the app from the notification.
     */
    public final PendingIntent contentIntent() {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
        // refreshed with the current launch intent; FLAG_IMMUTABLE stops the sender from filling
        // in or changing it.
        return PendingIntent.getActivity(this.context, 0, getLaunchIntent(),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Lets the user write a feedback mail with the given subject.
     */
    public final void sendFeedback(String subject) {
        // ACTION_SENDTO with a bare mailto: URI narrows the chooser to mail apps; no recipient is
        // set, so the user enters one.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject);
        this.context.startActivity(Intent.createChooser(mail, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void openLink(String url) {
        // A URL that no installed app can view surfaces as ActivityNotFoundException from
        // startActivity.
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showDialog(View view, String title, String message) {
        // The dialog uses the view's own context, which must be able to host a window, such as an
        // activity; the OK button has no listener and only dismisses.
        new AlertDialog.Builder(view.getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
