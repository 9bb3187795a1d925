/*
 * Dialog button handler that stores false under lifetimePlanAvailable in the activity's settings
 * store, whichever button was pressed; a failed write is printed and otherwise ignored.
 */
package app.overlay;

import android.content.DialogInterface;

import app.billing.ScreenAliveViewModel;
import in.dorvizo.screen_alive_elite.view.EliteActivity;

public final class LifetimePlanClickListener implements DialogInterface.OnClickListener {

    public final EliteActivity activity;

    public LifetimePlanClickListener(EliteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScreenAliveViewModel settings = activity.settings;
        try {
            settings.settings.store.putBoolean("lifetimePlanAvailable", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
