/*
 * Handles the return from the overlay-permission screen: whatever the result code, it re-checks
 * Settings.canDrawOverlays and stores the answer in the view model's show-overlay-button setting,
 * so a denial turns the option off.
 */
package app.overlay;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.billing.ScreenAliveViewModel;

import android.provider.Settings;

public final class OverlayPermissionCallback implements ActivityResultCallback<ActivityResult> {
    public final OverlayPermissionFragment fragment;

    public OverlayPermissionCallback(OverlayPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ScreenAliveViewModel vm = this.fragment.viewModel;
        boolean allowed = Settings.canDrawOverlays(vm.timeoutController.context);
        vm.setShowOverlayButton(allowed);
    }
}
