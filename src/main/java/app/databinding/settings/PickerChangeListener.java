/*
 * One instance per custom-timeout control, each with a fixed kind. When the control changes,
 * inverse binding calls onChange. The listener reads the control's current value and compares it
 * with the matching view model field. If they differ, it marks settings dirty, stores the value
 * and notifies that field's id so the forward bindings refresh. With no view model bound, changes
 * are dropped.
 */
package app.databinding.settings;

import androidx.databinding.InverseBindingListener;

import app.billing.ScreenAliveViewModel;

/**
 * Writes one custom-timeout control back into the view model. Kind 0 is the radio, 1 the hours, 2
 * the minutes, and any other value the seconds.
 */
public final class PickerChangeListener implements InverseBindingListener {
    public final int kind;
    public final CustomTimeoutPageBinding binding;

    public PickerChangeListener(CustomTimeoutPageBinding binding, int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Each branch reads only its own control. An unknown kind falls through to seconds; for
        // example, kind 7 writes customSeconds.
        switch (kind) {
            case 0:
                CustomTimeoutPageBinding binding = this.binding;
                boolean isChecked = binding.enabledRadio.isChecked();
                ScreenAliveViewModel vm = binding.viewModel;
                // Writes only when the value really changed, so a set that echoes the model's own
                // value neither marks settings dirty nor fires another notification.
                if (vm != null && vm.customAlways != isChecked) {
                    // Dirty is set before the field is stored and before the change is announced.
                    vm.setSettingsDirty(true);
                    vm.customAlways = isChecked;
                    vm.notifyPropertyChanged(8);
                }
                break;
            case 1:
                CustomTimeoutPageBinding binding2 = this.binding;
                // Example: with customHours at 1, moving the picker to 2 stores 2 and notifies id
                // 9. A second onChange with the picker still at 2 finds the values equal and does
                // nothing.
                int newHours = binding2.hoursPicker.getValue();
                ScreenAliveViewModel vm2 = binding2.viewModel;
                if (vm2 != null && vm2.customHours != newHours) {
                    vm2.setSettingsDirty(true);
                    vm2.customHours = newHours;
                    vm2.notifyPropertyChanged(9);
                }
                break;
            case 2:
                CustomTimeoutPageBinding binding3 = this.binding;
                // Same pattern as hours, writing customMinutes and notifying id 10.
                int newMinutes = binding3.minutesPicker.getValue();
                ScreenAliveViewModel vm3 = binding3.viewModel;
                if (vm3 != null && vm3.customMinutes != newMinutes) {
                    vm3.setSettingsDirty(true);
                    vm3.customMinutes = newMinutes;
                    vm3.notifyPropertyChanged(10);
                }
                break;
            default:
                CustomTimeoutPageBinding binding4 = this.binding;
                // Same pattern again, writing customSeconds and notifying id 11.
                int newSeconds = binding4.secondsPicker.getValue();
                ScreenAliveViewModel vm4 = binding4.viewModel;
                if (vm4 != null && vm4.customSeconds != newSeconds) {
                    vm4.setSettingsDirty(true);
                    vm4.customSeconds = newSeconds;
                    vm4.notifyPropertyChanged(11);
                }
                break;
        }
    }
}
