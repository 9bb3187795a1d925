/*
 * Binds the settings switches, check boxes and threshold seek bar to a ScreenAliveViewModel in
 * both directions. executeBindings reads only the properties whose dirty bits are set and pushes
 * them into the views. On a full refresh it also attaches one SwitchListener per control, and
 * those listeners write user changes back into the view model. The view model is observed through
 * slot 0, and onFieldChange turns each notified field id into its own bit, so one property change
 * touches only its own views. The enabled flag turns every control on or off at once.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.billing.ScreenAliveViewModel;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import app.adapters.BindingAdapters;

public final class SettingsBinding extends ViewDataBinding {
    public final SwitchListener adapterChargingListener;
    public final CheckBox adapterChargingCheck;
    public final SwitchListener chargingSwitchListener;
    public final SwitchMaterial chargingSwitch;
    public final LinearLayout container;
    public final LinearLayout layout;
    public final SwitchListener keepOnListener;
    public final SwitchMaterial keepOnSwitch;
    public final SwitchListener screenOffListener;
    public final SwitchMaterial screenOffSwitch;
    public final TextView screenOffText;
    public final SwitchListener thresholdListener;
    public final SeekBar thresholdSeekBar;
    public final SwitchListener usbChargingListener;
    public final CheckBox usbChargingCheck;
    public final SwitchListener wirelessChargingListener;
    public final CheckBox wirelessChargingCheck;
    /**
     * Bits: 1 view model, 2 enabled, 4 field 37, 8 field 17, 16 field 16, 32 field 19, 64 field
     * 18, 128 field 23, 256 field 36, 512 field 22, 1024 full refresh. Each view model mask below
     * is its own bit plus 1 and 1024.
     */
    public long dirtyFlags = -1L;
    public boolean enabled;
    public ScreenAliveViewModel viewModel;

    public SettingsBinding(View root) {
        super(null, root, 1);
        // Source ids 0 to 6 select the branch in SwitchListener.onChange. Id 6, the seek bar,
        // falls to that method's default branch.
        this.screenOffListener = new SwitchListener(this, 0);
        this.keepOnListener = new SwitchListener(this, 1);
        this.adapterChargingListener = new SwitchListener(this, 2);
        this.wirelessChargingListener = new SwitchListener(this, 3);
        this.usbChargingListener = new SwitchListener(this, 4);
        this.chargingSwitchListener = new SwitchListener(this, 5);
        this.thresholdListener = new SwitchListener(this, 6);
        Object[] bindings = ViewDataBinding.mapBindings(null, root, 10, null, null);
        this.layout = (LinearLayout)bindings[0];
        this.layout.setTag(null);
        this.screenOffSwitch = (SwitchMaterial)bindings[1];
        this.screenOffSwitch.setTag(null);
        this.screenOffText = (TextView)bindings[2];
        this.screenOffText.setTag(null);
        this.keepOnSwitch = (SwitchMaterial)bindings[3];
        this.keepOnSwitch.setTag(null);
        this.container = (LinearLayout)bindings[4];
        this.container.setTag(null);
        this.adapterChargingCheck = (CheckBox)bindings[5];
        this.adapterChargingCheck.setTag(null);
        this.wirelessChargingCheck = (CheckBox)bindings[6];
        this.wirelessChargingCheck.setTag(null);
        this.usbChargingCheck = (CheckBox)bindings[7];
        this.usbChargingCheck.setTag(null);
        this.chargingSwitch = (SwitchMaterial)bindings[8];
        this.chargingSwitch.setTag(null);
        this.thresholdSeekBar = (SeekBar)bindings[9];
        this.thresholdSeekBar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlagsCache;
        synchronized(this) {
            dirtyFlagsCache = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean _UiEnabled = this.enabled;

        ScreenAliveViewModel _viewModel = this.viewModel;

        // 1026 = 1024 + 2: the enabled state is pushed on a full refresh or after setEnabled.
        long enabledFlags = dirtyFlagsCache & 1026L;
        boolean screenOffChecked;
        boolean _viewModelAlwaysOnWhileUsbCharging;
        boolean _viewModelAlwaysOnWhileWirelessCharging;
        int _viewModelLowBatteryThresholdProgress;
        boolean _viewModelGoBackOnLowBattery;
        boolean _viewModelAlwaysOnWhileAdapterCharging;
        boolean _viewModelAlwaysOnWhileCharging;
        String chargingDesc;
        // 2045 is every bit except 2, so a change to enabled alone skips reading the view model.
        if ((dirtyFlagsCache & 2045L) != 0L) {
            // Each property falls back to false or 0 when the view model is null. Because bit 1 is
            // in every mask, clearing the view model resets all controls.
            if ((dirtyFlagsCache & 1029L) != 0L && _viewModel != null) {
                screenOffChecked = _viewModel.manualScreenOffSwitch;
            } else {
                screenOffChecked = false;
            }

            // For example, 1089 = 1024 + 64 + 1: the USB box is read when field 18 fires, when the
            // view model changes or on a full refresh.
            _viewModelAlwaysOnWhileUsbCharging = (dirtyFlagsCache & 1089L) != 0L && _viewModel != null ? _viewModel.alwaysOnWhileUsbCharging : false;
            _viewModelAlwaysOnWhileWirelessCharging = (dirtyFlagsCache & 1057L) != 0L && _viewModel != null ? _viewModel.alwaysOnWhileWirelessCharging : false;
            if ((dirtyFlagsCache & 1537L) != 0L && _viewModel != null) {
                _viewModelLowBatteryThresholdProgress = _viewModel.lowBatteryThreshold;
            } else {
                _viewModelLowBatteryThresholdProgress = 0;
            }

            if ((dirtyFlagsCache & 1281L) != 0L && _viewModel != null) {
                _viewModelGoBackOnLowBattery = _viewModel.goBackOnLowBattery;
            } else {
                _viewModelGoBackOnLowBattery = false;
            }

            _viewModelAlwaysOnWhileAdapterCharging = (dirtyFlagsCache & 1041L) != 0L && _viewModel != null ? _viewModel.alwaysOnWhileAdapterCharging : false;
            if ((dirtyFlagsCache & 1033L) != 0L && _viewModel != null) {
                _viewModelAlwaysOnWhileCharging = _viewModel.alwaysOnWhileCharging;
            } else {
                _viewModelAlwaysOnWhileCharging = false;
            }

            if ((dirtyFlagsCache & 1153L) != 0L) {
                // Threshold as shown to the user: (progress + 1) * 5.
                int thresholdPercent = _viewModel != null ? (_viewModel.lowBatteryThreshold + 1) * 5 : 0;
                // Example: a stored threshold of 3 is formatted into the label as 20. With no view
                // model, 0 is formatted.
                chargingDesc = this.chargingSwitch.getResources().getString(2131820810, Integer.valueOf(thresholdPercent));
            } else {
                chargingDesc = null;
            }
        } else {
            chargingDesc = null;
            screenOffChecked = false;
            _viewModelAlwaysOnWhileUsbCharging = false;
            _viewModelAlwaysOnWhileWirelessCharging = false;
            _viewModelLowBatteryThresholdProgress = 0;
            _viewModelGoBackOnLowBattery = false;
            _viewModelAlwaysOnWhileAdapterCharging = false;
            _viewModelAlwaysOnWhileCharging = false;
        }

        if (enabledFlags != 0L) {
            this.screenOffSwitch.setEnabled(_UiEnabled);
            this.screenOffText.setEnabled(_UiEnabled);
            this.keepOnSwitch.setEnabled(_UiEnabled);
            this.container.setEnabled(_UiEnabled);
            this.adapterChargingCheck.setEnabled(_UiEnabled);
            this.wirelessChargingCheck.setEnabled(_UiEnabled);
            this.usbChargingCheck.setEnabled(_UiEnabled);
            this.chargingSwitch.setEnabled(_UiEnabled);
            this.thresholdSeekBar.setEnabled(_UiEnabled);
        }

        if ((dirtyFlagsCache & 1029L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.screenOffSwitch, screenOffChecked);
            // screenOffText is visible exactly while the switch is checked.
            BindingAdapters.setVisible(this.screenOffText, screenOffChecked);
        }

        // Listeners and the keep-on label are set only on a full refresh, which the constructor
        // triggers. Later property changes never reattach them.
        if ((dirtyFlagsCache & 1024L) != 0L) {
            // The null argument means no checked-change callback runs besides the SwitchListener.
            CompoundButtonBindingAdapter.setListeners(this.screenOffSwitch, null, this.screenOffListener);
            SwitchMaterial keepOn = this.keepOnSwitch;
            BindingAdapters.setText(keepOn, keepOn.getResources().getString(2131820809));
            CompoundButtonBindingAdapter.setListeners(this.keepOnSwitch, null, this.keepOnListener);
            CompoundButtonBindingAdapter.setListeners(this.adapterChargingCheck, null, this.adapterChargingListener);
            CompoundButtonBindingAdapter.setListeners(this.wirelessChargingCheck, null, this.wirelessChargingListener);
            CompoundButtonBindingAdapter.setListeners(this.usbChargingCheck, null, this.usbChargingListener);
            CompoundButtonBindingAdapter.setListeners(this.chargingSwitch, null, this.chargingSwitchListener);
            // Only the inverse listener is supplied, so each progress change calls SwitchListener
            // with id 6, and the start and stop tracking callbacks stay empty.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.thresholdSeekBar, null, null, null, this.thresholdListener);
        }

        if ((dirtyFlagsCache & 1033L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.keepOnSwitch, _viewModelAlwaysOnWhileCharging);
            // container is shown only while alwaysOnWhileCharging is true.
            BindingAdapters.setVisible(this.container, _viewModelAlwaysOnWhileCharging);
        }

        if ((dirtyFlagsCache & 1041L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.adapterChargingCheck, _viewModelAlwaysOnWhileAdapterCharging);
        }

        if ((dirtyFlagsCache & 1057L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.wirelessChargingCheck, _viewModelAlwaysOnWhileWirelessCharging);
        }

        if ((dirtyFlagsCache & 1089L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.usbChargingCheck, _viewModelAlwaysOnWhileUsbCharging);
        }

        if ((dirtyFlagsCache & 1153L) != 0L) {
            // The charging switch takes its label from bit 128 and its checked state from bit 256,
            // so the two update independently.
            BindingAdapters.setText(this.chargingSwitch, chargingDesc);
        }

        if ((dirtyFlagsCache & 1281L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.chargingSwitch, _viewModelGoBackOnLowBattery);
            // The seek bar is hidden while goBackOnLowBattery is false.
            BindingAdapters.setVisible(this.thresholdSeekBar, _viewModelGoBackOnLowBattery);
        }

        if ((dirtyFlagsCache & 1537L) != 0L) {
            ProgressBar progressBar = this.thresholdSeekBar;
            // Only a differing value is written, so a rebind after the user's own drag does not
            // set the bar again.
            if (_viewModelLowBatteryThresholdProgress != progressBar.getProgress()) {
                progressBar.setProgress(_viewModelLowBatteryThresholdProgress);
            }
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1024L;
        }

        this.requestRebind();
    }

    /**
     * Only slot 0, the view model, is observed. An unlisted field id returns false, so no rebind
     * is scheduled. Example: SwitchListener's threshold branch notifies 22 and 23, which set 512
     * and 128 here and refresh both the bar and the charging label.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                } else if (fieldId == 37) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }
                    return true;
                } else if (fieldId == 17) {
                    synchronized (this) {
                        this.dirtyFlags |= 8L;
                    }
                    return true;
                } else if (fieldId == 16) {
                    synchronized (this) {
                        this.dirtyFlags |= 16L;
                    }
                    return true;
                } else if (fieldId == 19) {
                    synchronized (this) {
                        this.dirtyFlags |= 32L;
                    }
                    return true;
                } else if (fieldId == 18) {
                    synchronized (this) {
                        this.dirtyFlags |= 64L;
                    }
                    return true;
                } else if (fieldId == 23) {
                    synchronized (this) {
                        this.dirtyFlags |= 128L;
                    }
                    return true;
                } else if (fieldId == 36) {
                    synchronized (this) {
                        this.dirtyFlags |= 256L;
                    }
                    return true;
                } else if (fieldId == 22) {
                    synchronized (this) {
                        this.dirtyFlags |= 512L;
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    public final void setViewModel(ScreenAliveViewModel viewModel) {
        // Registration 0 routes the view model's property changes to localFieldId 0 in onFieldChange.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(13);
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 13) {
            setViewModel((ScreenAliveViewModel) variable);
        } else if (variableId == 14) {
            setEnabled((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Marks bit 2 only, so the next pass re-applies enabled to all controls without re-reading the
     * view model.
     */
    public final void setEnabled(boolean Variable) {
        this.enabled = Variable;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(14);
        this.requestRebind();
    }
}
