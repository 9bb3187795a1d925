/*
 * Binds a settings panel with two switches and two summaries to the screen-alive view model and an
 * enabled flag, and forwards both, in adjusted form, to an included settings binding. Setters and
 * observable callbacks OR bits into dirtyFlags and request a rebind; executeBindings takes and
 * clears them, reads only the model values the set bits call for, then updates views and runs the
 * included binding. The second switch and the included binding are enabled only when the panel is
 * enabled and the model's showNotification is true.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.adapters.BindingAdapters;
import app.billing.ScreenAliveViewModel;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class PreferencesMainBinding extends SettingsBaseBinding {
    public static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    /**
     * Passed with id 0 as the attribute-change listener of the first switch's checked binding;
     * manualCheckedListener plays the same role for the second switch with id 1.
     */
    public final ToggleListener automaticCheckedListener;
    public final TextView automaticSummary;
    public final SwitchMaterial automaticSwitch;
    /**
     * Bits: 1 local field 0, 2 model, 4 enabled, 8 and 16 two model properties, 32 full
     * invalidation; 64 and 128 are set only inside executeBindings to record which enabled branch
     * was taken.
     */
    public long dirtyFlags;
    public final TextView manualSummary;
    public final SwitchMaterial manualSwitch;
    public final ToggleListener manualCheckedListener;

    static {
        String[] strArr = new String[]{"preferences_automatic_controls"};
        // The include inside slot 0 receives binding slot 5, which the constructor hands to the
        // superclass as settingsBinding.
        sIncludes.setIncludes(0, strArr, new int[]{5}, new int[]{2131492985});
    }

    public PreferencesMainBinding(View view) {
        this(view, mapBindings(null, view, 6, sIncludes, null));
    }

    // The views are looked up once and handed over here.
    private PreferencesMainBinding(View view, Object[] bindings) {
        super(null, view, (SettingsBinding) bindings[5], (LinearLayout) bindings[0]);
        // Built once here; executeBindings attaches them only under bit 32, which invalidateAll
        // sets at the end of this constructor.
        this.automaticCheckedListener = new ToggleListener(this, 0);
        this.manualCheckedListener = new ToggleListener(this, 1);
        this.dirtyFlags = -1L;
        if (this.settingsBinding != null) {
            setContainedBinding(this.settingsBinding);
        }
        ((LinearLayout) bindings[0]).setTag(null);
        this.automaticSwitch = (SwitchMaterial) bindings[1];
        this.automaticSwitch.setTag(null);
        this.automaticSummary = (TextView) bindings[2];
        this.automaticSummary.setTag(null);
        this.manualSwitch = (SwitchMaterial) bindings[3];
        this.manualSwitch.setTag(null);
        this.manualSummary = (TextView) bindings[4];
        this.manualSummary.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ScreenAliveViewModel screenAliveViewModel = this.viewModel;
        boolean isEnabled = this.enabled;
        boolean manualEnabled = false;
        boolean showOverlayButton;
        boolean showNotification;
        boolean hideSummary;
        // 58 is 32, 16, 8 or 2; 50 drops 8 and 42 drops 16, so a fieldId 32 change reads only
        // showOverlayButton and a fieldId 31 change only showNotification.
        if ((flags & 58) != 0) {
            showOverlayButton = ((flags & 50) != 0 && screenAliveViewModel != null) ? screenAliveViewModel.showOverlayButton : false;
            if ((flags & 42) != 0) {
                if (screenAliveViewModel != null) {
                    showNotification = screenAliveViewModel.showNotification;
                } else {
                    showNotification = false;
                }
                hideSummary = !showNotification;
            } else {
                showNotification = false;
                hideSummary = false;
            }
        } else {
            showOverlayButton = false;
            showNotification = false;
            hideSummary = false;
        }
        // 46 covers full invalidation, a new model, an enabled change or a showNotification
        // change.
        if ((flags & 46) != 0) {
            if (isEnabled) {
                flags |= 128;
            } else {
                flags |= 64;
            }
        }
        // Bit 128 re-reads showNotification for the case where only enabled changed. Example:
        // setEnabled(true) alone gives flags 4, the 58 block is skipped so showNotification is
        // false, 46 matches and sets 128, and showNotification is read from the model and becomes
        // manualEnabled.
        if ((flags & 128) != 0 && screenAliveViewModel != null) {
            showNotification = screenAliveViewModel.showNotification;
        }
        if ((flags & 46) != 0 && isEnabled) {
            manualEnabled = showNotification;
        }
        // With enabled false, manualEnabled stays false whatever the model holds.
        if ((flags & 46) != 0) {
            this.settingsBinding.setEnabled(manualEnabled);
            this.manualSwitch.setEnabled(manualEnabled);
        }
        if ((flags & 34) != 0) {
            this.settingsBinding.setViewModel(screenAliveViewModel);
        }
        // The first switch and both summaries follow enabled directly, unlike the second switch.
        if ((flags & 36) != 0) {
            this.automaticSwitch.setEnabled(isEnabled);
            this.automaticSummary.setEnabled(isEnabled);
            this.manualSummary.setEnabled(isEnabled);
        }
        // Bit 32 only, so titles and listeners are set once per full invalidation.
        if ((flags & 32) != 0) {
            BindingAdapters.setText(this.automaticSwitch, this.automaticSwitch.getResources().getString(2131820824));
            // A null checked-change listener with an attribute-change listener means each toggle
            // reports to the ToggleListener for the two-way checked value.
            CompoundButtonBindingAdapter.setListeners(this.automaticSwitch, null, this.automaticCheckedListener);
            BindingAdapters.setText(this.manualSwitch, this.manualSwitch.getResources().getString(2131820825));
            CompoundButtonBindingAdapter.setListeners(this.manualSwitch, null, this.manualCheckedListener);
        }
        if ((flags & 42) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.automaticSwitch, showNotification);
            // The first summary is shown exactly when showNotification is false.
            BindingAdapters.setVisible(this.automaticSummary, hideSummary);
        }
        if ((flags & 50) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.manualSwitch, showOverlayButton);
        }
        executeBindingsOn(this.settingsBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are clear, so pending work can only be in the included binding.
        return this.settingsBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 32 matches every mask in executeBindings.
            this.dirtyFlags = 32L;
        }
        this.settingsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAutomaticFlag(fieldId);
            case 1:
                // Local field 1 is the view model: fieldId 0 is a whole-object change, fieldId 31
                // sets bit 8, which drives showNotification, and fieldId 32 sets bit 16, which
                // drives showOverlayButton.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2;
                    }
                    return true;
                } else if (fieldId == 31) {
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                    return true;
                } else if (fieldId == 32) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included binding follows the same lifecycle.
        this.settingsBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(ScreenAliveViewModel screenAliveViewModel) {
        updateRegistration(1, screenAliveViewModel);
        this.viewModel = screenAliveViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            // Bit 4 lies in masks 46 and 36, so the next pass re-derives manualEnabled and
            // re-enables the first switch and both summaries.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 13) {
            setViewModel((ScreenAliveViewModel) variable);
        } else if (variableId == 14) {
            // The value is unboxed, so id 14 needs a non-null Boolean.
            setEnabled((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Bit 1 matches no mask in executeBindings, so it only leads to the included binding being
     * executed again.
     */
    public final boolean onChangeAutomaticFlag(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
