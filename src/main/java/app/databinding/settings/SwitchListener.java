/*
 * Writes a user's change on one SettingsBinding control back into its ScreenAliveViewModel.
 * SettingsBinding gives each instance a source id from 0 to 6, and onChange uses it to pick the
 * control to read. Five branches store the new value in viewModel.settings.store, then update the
 * field and notify a property id, which SettingsBinding.onFieldChange turns into a dirty bit. The
 * other two branches hand the value to view model setters.
 */
package app.databinding.settings;

import androidx.databinding.InverseBindingListener;

import app.billing.ScreenAliveViewModel;

public final class SwitchListener implements InverseBindingListener {
    public final SettingsBinding binding;
    public final int sourceId;

    public SwitchListener(SettingsBinding binding, int sourceId) {
        this.sourceId = sourceId;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        int source = this.sourceId;
        SettingsBinding settingsBinding;
        boolean checked;
        ScreenAliveViewModel viewModel;
        switch(source) {
            case 0:
                settingsBinding = this.binding;
                checked = settingsBinding.screenOffSwitch.isChecked();
                viewModel = settingsBinding.viewModel;
                // Equal values are ignored, so a rebind that sets the switch to the model's own
                // value does not write the store again.
                if (viewModel != null && checked != viewModel.manualScreenOffSwitch) {
                    // The store is written before the field. If putBoolean throws, the field
                    // update and the notification are skipped and only the message is logged.
                    try {
                        viewModel.settings.store.putBoolean("manualScreenOffSwitch", checked);
                        viewModel.manualScreenOffSwitch = checked;
                        // Id 37 sets bit 4 in SettingsBinding, which refreshes the switch and
                        // screenOffText. This branch does not call updateState.
                        viewModel.notifyPropertyChanged(37);
                    } catch (Exception e) {
                        viewModel.logger.log(e.getMessage());
                    }
                }
                break;
            case 1:
                settingsBinding = this.binding;
                checked = settingsBinding.keepOnSwitch.isChecked();
                viewModel = settingsBinding.viewModel;
                if (viewModel != null) {
                    // There is no comparison here, so the setter receives every change.
                    viewModel.setAlwaysOnWhileCharging(checked);
                }
                break;
            case 2:
                settingsBinding = this.binding;
                checked = settingsBinding.adapterChargingCheck.isChecked();
                viewModel = settingsBinding.viewModel;
                if (viewModel != null && checked != viewModel.alwaysOnWhileAdapterCharging) {
                    try {
                        viewModel.settings.store.putBoolean("alwaysOnWhileAdapterCharging", checked);
                        viewModel.alwaysOnWhileAdapterCharging = checked;
                        // Ids 16, 19 and 18 in these three branches map to bits 16, 32 and 64 in
                        // SettingsBinding, and each branch then calls updateState.
                        viewModel.notifyPropertyChanged(16);
                        viewModel.updateState();
                    } catch (Exception e) {
                        viewModel.logger.log(e.getMessage());
                    }
                }
                break;
            case 3:
                settingsBinding = this.binding;
                checked = settingsBinding.wirelessChargingCheck.isChecked();
                viewModel = settingsBinding.viewModel;
                if (viewModel != null && checked != viewModel.alwaysOnWhileWirelessCharging) {
                    try {
                        viewModel.settings.store.putBoolean("alwaysOnWhileWirelessCharging", checked);
                        viewModel.alwaysOnWhileWirelessCharging = checked;
                        viewModel.notifyPropertyChanged(19);
                        viewModel.updateState();
                    } catch (Exception e) {
                        viewModel.logger.log(e.getMessage());
                    }
                }
                break;
            case 4:
                settingsBinding = this.binding;
                checked = settingsBinding.usbChargingCheck.isChecked();
                viewModel = settingsBinding.viewModel;
                if (viewModel != null && checked != viewModel.alwaysOnWhileUsbCharging) {
                    try {
                        viewModel.settings.store.putBoolean("alwaysOnWhileUsbCharging", checked);
                        viewModel.alwaysOnWhileUsbCharging = checked;
                        viewModel.notifyPropertyChanged(18);
                        viewModel.updateState();
                    } catch (Exception e) {
                        viewModel.logger.log(e.getMessage());
                    }
                }
                break;
            case 5:
                settingsBinding = this.binding;
                checked = settingsBinding.chargingSwitch.isChecked();
                viewModel = settingsBinding.viewModel;
                if (viewModel != null) {
                    viewModel.setGoBackOnLowBattery(checked);
                }
                break;
            default:
                // Any id other than 0 to 5 reads the seek bar. SettingsBinding creates only id 6
                // for it.
                int progress;
                settingsBinding = this.binding;
                progress = settingsBinding.thresholdSeekBar.getProgress();
                viewModel = settingsBinding.viewModel;
                if (viewModel != null && progress != viewModel.lowBatteryThreshold) {
                    try {
                        viewModel.settings.store.putInt("lowBatteryThreshold", progress);
                        viewModel.lowBatteryThreshold = progress;
                        // Both ids are needed: the bar listens on 22 (bit 512) and the charging
                        // label, computed from the threshold, on 23 (bit 128). For example, moving
                        // to progress 9 stores 9 and relabels the switch with 50.
                        viewModel.notifyPropertyChanged(22);
                        viewModel.notifyPropertyChanged(23);
                        viewModel.updateState();
                    } catch (Exception e) {
                        viewModel.logger.log(e.getMessage());
                    }
                }
        }

    }
}
