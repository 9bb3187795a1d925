/*
 * Reverse listener for two switches of PreferencesMainBinding. Source id 0 sends automaticSwitch's
 * checked state to setShowNotification, and any other id sends manualSwitch's state to
 * setShowOverlayButton. Nothing happens while the binding has no view model.
 */
package app.databinding.settings;

import androidx.databinding.InverseBindingListener;

import app.billing.ScreenAliveViewModel;

public final class ToggleListener implements InverseBindingListener {
    public final PreferencesMainBinding binding;
    public final int sourceId;

    public ToggleListener(PreferencesMainBinding binding, int sourceId) {
        this.sourceId = sourceId;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        switch(this.sourceId) {
            case 0:
                boolean checked = this.binding.automaticSwitch.isChecked();
                ScreenAliveViewModel viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    viewModel.setShowNotification(checked);
                }
                break;
            default:
                checked = this.binding.manualSwitch.isChecked();
                viewModel = this.binding.viewModel;
                if (viewModel != null) {
                    viewModel.setShowOverlayButton(checked);
                }
        }

    }
}
