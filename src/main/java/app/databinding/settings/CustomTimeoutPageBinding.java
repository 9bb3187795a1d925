/*
 * Binds the custom-timeout page to a ScreenAliveViewModel. The page has three number pickers for
 * hours, minutes and seconds, two radio buttons whose checked states follow the model's
 * customAlways flag, a warning row, and Save and Cancel buttons. setViewModel and onFieldChange
 * record which model fields changed as bits in dirtyFlags. executeBindings takes and clears those
 * bits under the lock and pushes only the affected values into the views. Edits to the pickers and
 * to the enabled radio are reported to the PickerChangeListener fields. onClick turns the two
 * button ids into either a reload of the stored settings or a save that applies, persists and
 * broadcasts the new timeout.
 */
package app.databinding.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.billing.MenuItem;
import app.billing.ScreenAliveViewModel;
import app.settings.PreferenceStore;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;
import app.util.DialogHelper;
import app.util.Logger;
import app.pickers.PickerListenerAdapter;
import app.settings.PreferencesHolder;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import in.dorvizo.screen_alive_elite.view.EliteWidget;

public final class CustomTimeoutPageBinding extends ViewDataBinding implements ClickHandler {

    // Click listeners for the action buttons
    public final ClickListener cancelClickListener;
    public final ClickListener saveClickListener;

    public final Button cancelButton;
    public final Button saveButton;
    public final NumberPicker hoursPicker;
    public final NumberPicker minutesPicker;
    public final NumberPicker secondsPicker;
    public final RadioButton enabledRadio;
    public final RadioButton disabledRadio;
    public final TextView summaryText;
    public final LinearLayout warningContainer;

    public final TextView titleText;

    /**
     * May be null; every read in executeBindings and onClick falls back to defaults or does
     * nothing when it is.
     */
    public ScreenAliveViewModel viewModel;
    /**
     * Bit map guarded by synchronized(this): 1 is a replaced model or field id 0, 2 is field 8
     * (customAlways), 4, 8 and 16 are fields 9, 10 and 11 (hours, minutes, seconds), 32 is field
     * 27 (settingsDirty), and 64 is a full invalidation.
     */
    public long dirtyFlags;

    // Two-way binding listeners for the radio button and the pickers
    public final PickerChangeListener radioListener = new PickerChangeListener(this, 0);
    /**
     * The second argument tells the shared listener class which control it serves. 0 is wired to
     * the enabled radio, and 1 to 3 to the hours, minutes and seconds pickers in executeBindings.
     */
    public final PickerChangeListener hoursListener = new PickerChangeListener(this, 1);
    public final PickerChangeListener minutesListener = new PickerChangeListener(this, 2);
    public final PickerChangeListener secondsListener = new PickerChangeListener(this, 3);

    public CustomTimeoutPageBinding(View view) {
        // The last argument is the number of observed local fields; only the view model is
        // observed, as local field 0.
        super(null, view, 1);
        // Collects the 11 tagged views of the layout into an array by binding index; each cast
        // below assumes that index order.
        Object[] components = ViewDataBinding.mapBindings(null, view, 11, null, null);
        this.enabledRadio = (RadioButton) components[3];
        this.disabledRadio = (RadioButton) components[4];
        this.hoursPicker = (NumberPicker) components[5];
        this.minutesPicker = (NumberPicker) components[6];
        this.secondsPicker = (NumberPicker) components[7];

        // Overwritten by invalidateAll at the end of the constructor, which leaves only bit 64
        // pending.
        this.dirtyFlags = -1L;

        // Bind controls to layout views
        this.enabledRadio.setTag(null);
        this.disabledRadio.setTag(null);
        this.hoursPicker.setTag(null);

        LinearLayout rootLayout = (LinearLayout) components[0];
        rootLayout.setTag(null);

        this.titleText = (TextView) components[1];
        this.titleText.setTag(null);

        this.cancelButton = (Button) components[10];
        this.cancelButton.setTag(null);

        this.summaryText = (TextView) components[2];
        this.summaryText.setTag(null);

        this.warningContainer = (LinearLayout) components[8];
        this.warningContainer.setTag(null);

        this.saveButton = (Button) components[9];
        this.saveButton.setTag(null);

        this.minutesPicker.setTag(null);
        this.secondsPicker.setTag(null);

        this.setRootTag(view);
        // These ids arrive in onClick as viewAction: 2 reloads and 1 saves, so swapping them would
        // swap what the buttons do.
        this.cancelClickListener = new ClickListener(this, 2);
        this.saveClickListener = new ClickListener(this, 1);
        // Every mask in executeBindings includes bit 64, so the first pass wires listeners,
        // strings and picker ranges and also copies every model value.
        this.invalidateAll();
    }

    public final void setViewModel(ScreenAliveViewModel viewModel) {
        // Subscribes to the model as local field 0, so its property changes reach onFieldChange
        // with localFieldId 0.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L; // viewModel field observer id = 0
        }
        // 24 is the same id setVariable accepts for this variable.
        this.notifyPropertyChanged(24); // viewModel field property id = 24
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 24) {
            setViewModel((ScreenAliveViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            ScreenAliveViewModel changed = (ScreenAliveViewModel) object;
            if (fieldId == 0) {
                synchronized (this) {
                    dirtyFlags |= 1L;
                    return true;
                }
            }
            if (fieldId == 8) {
                synchronized (this) {
                    dirtyFlags |= 2L;
                    return true;
                }
            }
            if (fieldId == 9) {
                synchronized (this) {
                    dirtyFlags |= 4L;
                    return true;
                }
            }
            if (fieldId == 10) {
                synchronized (this) {
                    dirtyFlags |= 8L;
                    return true;
                }
            }
            if (fieldId == 11) {
                synchronized (this) {
                    dirtyFlags |= 16L;
                    return true;
                }
            }
            if (fieldId == 27) {
                synchronized (this) {
                    dirtyFlags |= 32L;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long mask;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits for another pass instead of being lost.
            mask = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ScreenAliveViewModel vm = this.viewModel;

        // These defaults are used when the model is null: the pickers show 0, the enabled radio is
        // unchecked, and the warning row is hidden.
        boolean radioChecked = false;
        int safeHours = 0;
        int safeSeconds = 0;
        boolean pickerEnabled = false;
        int safeMinutes = 0;
        String timeoutText = null;
        boolean cancelVisible = false;

        if ((127L & mask) != 0L) {
            // 93 is 64, 16, 8, 4 and 1, so a change to any of the three duration fields re-formats
            // the text. For example, 1 h 30 m 0 s passes 1, 30 and 0 as the format arguments.
            if ((mask & 93L) != 0L) {
                if (vm != null) {
                    safeHours = vm.customHours;
                    safeSeconds = vm.customSeconds;
                    safeMinutes = vm.customMinutes;
                }
                // Fills a format string resource with three integer arguments in hours, minutes,
                // seconds order.
                Resources radioResources = this.disabledRadio.getResources();
                timeoutText = radioResources.getString(2131820657,
                        Integer.valueOf(safeHours), Integer.valueOf(safeMinutes), Integer.valueOf(safeSeconds));
            }
            // 67 is 64, 2 and 1: the customAlways field, the model itself, or a full invalidation.
            if ((mask & 67L) != 0L) {
                radioChecked = vm != null ? vm.customAlways : false;
                // The inverse of customAlways, which also checks the disabled radio. After each
                // pass exactly one radio is checked, and the pickers are editable only when
                // customAlways is false.
                pickerEnabled = !radioChecked;
            }
            // 97 is 64, 32 and 1: the settingsDirty field, the model itself, or a full
            // invalidation.
            if ((mask & 97L) != 0L) {
                cancelVisible = vm != null ? vm.settingsDirty : false;
            }
        }

        // Apply radio checked + enabled states for custom timeout
        if ((67L & mask) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.enabledRadio, radioChecked);
            CompoundButtonBindingAdapter.setChecked(this.disabledRadio, pickerEnabled);
            this.hoursPicker.setEnabled(pickerEnabled);
            this.minutesPicker.setEnabled(pickerEnabled);
            this.secondsPicker.setEnabled(pickerEnabled);
        }

        // Wire up static listeners, strings, and picker configs
        if ((64L & mask) != 0L) {
            // Only the enabled radio gets a change listener; the disabled radio's checked state is
            // set only from the model.
            CompoundButtonBindingAdapter.setListeners(this.enabledRadio, null, this.radioListener);

            PickerChangeListener hListener = this.hoursListener;
            if (hListener == null) {
                this.hoursPicker.setOnValueChangedListener(null);
            } else {
                // NumberPicker takes its own listener interface, so each PickerChangeListener is
                // wrapped in a PickerListenerAdapter.
                this.hoursPicker.setOnValueChangedListener(new PickerListenerAdapter(hListener));
            }

            Resources titleResources = this.titleText.getResources();
            BindingAdapters.setText(this.titleText, titleResources.getString(2131820661));

            this.cancelButton.setOnClickListener(this.cancelClickListener);

            Resources summaryResources = this.summaryText.getResources();
            BindingAdapters.setText(this.summaryText, summaryResources.getString(2131820658));

            this.saveButton.setOnClickListener(this.saveClickListener);

            PickerChangeListener mListener = this.minutesListener;
            if (mListener == null) {
                this.minutesPicker.setOnValueChangedListener(null);
            } else {
                this.minutesPicker.setOnValueChangedListener(new PickerListenerAdapter(mListener));
            }

            PickerChangeListener sListener = this.secondsListener;
            if (sListener == null) {
                this.secondsPicker.setOnValueChangedListener(null);
            } else {
                this.secondsPicker.setOnValueChangedListener(new PickerListenerAdapter(sListener));
            }

            // The NumberPicker range setters need API 11. Hours run from 0 to 24 (25 values), and
            // minutes and seconds from 0 to 59, wrapping so that scrolling past the end returns to
            // the start.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.hoursPicker.setMinValue(0);
                this.hoursPicker.setMaxValue(24);
                this.hoursPicker.setWrapSelectorWheel(true);
                this.minutesPicker.setMinValue(0);
                this.minutesPicker.setMaxValue(59);
                this.minutesPicker.setWrapSelectorWheel(true);
                this.secondsPicker.setMinValue(0);
                this.secondsPicker.setMaxValue(59);
                this.secondsPicker.setWrapSelectorWheel(true);
            }
        }

        if ((mask & 93L) != 0L) {
            // The formatted duration becomes the label of the disabled radio.
            BindingAdapters.setText(this.disabledRadio, timeoutText);
        }
        if ((69L & mask) != 0L) {
            // setValue is skipped when the picker already shows the model's value, so a matching
            // value is not written again.
            if (this.hoursPicker.getValue() != safeHours) {
                this.hoursPicker.setValue(safeHours);
            }
        }
        if ((97L & mask) != 0L) {
            // The warning row is shown only while the model's settingsDirty is true.
            BindingAdapters.setVisible(this.warningContainer, cancelVisible);
        }
        if ((73L & mask) != 0L) {
            if (this.minutesPicker.getValue() != safeMinutes) {
                this.minutesPicker.setValue(safeMinutes);
            }
        }
        if ((81L & mask) != 0L) {
            if (this.secondsPicker.getValue() != safeSeconds) {
                this.secondsPicker.setValue(safeSeconds);
            }
        }
    }

    @Override
    public final void onClick(View view, int viewAction) {
        // viewAction 1 is Save and 2 is Cancel; any other id does nothing.
        if (viewAction != 1) {
            if (viewAction == 2) {
                // Cancel button click
                ScreenAliveViewModel vm = this.viewModel;
                if (vm != null) {
                    // Cancel hands over to reloadCustomSettings; with no model attached the click
                    // has no effect.
                    vm.reloadCustomSettings();
                }
            }
            return;
        }

        // Save button click
        ScreenAliveViewModel vm = this.viewModel;
        if (vm != null) {
            Logger log = vm.logger;
            PreferencesHolder prefsHolder = vm.settings;
            try {
                // The timeout is applied before anything is written. If this call throws, none of
                // the preference writes below happen and the catch reloads the model's values.
                vm.applyCustomTimeout(
                        vm.customHours, vm.customMinutes, vm.customSeconds,
                        vm.customOn, vm.customAlways
                );
                PreferenceStore editor = prefsHolder.store;
                // Four values are stored under these keys; customOn is passed to
                // applyCustomTimeout but is not written here.
                editor.putBoolean("customAlways", vm.customAlways);
                editor.putInt("customHours", vm.customHours);
                editor.putInt("customMinutes", vm.customMinutes);
                editor.putInt("customSeconds", vm.customSeconds);
                // The warning row follows settingsDirty, so it hides on the next pass that reads
                // this flag.
                vm.setSettingsDirty(false);

                log.log("Settings saved");

                MenuItem timeoutMenuItem = vm.tileState.aliveOnItem;
                String durationStr = vm.getDurationText();
                // The duration text is stored as the description of the tile state's aliveOnItem.
                timeoutMenuItem.description = durationStr;

                vm.updateState();

                DialogHelper hlp = vm.packageHelper;
                // An explicit intent naming the EliteWidget class delivers the broadcast to that
                // one component, using the helper's context.
                Intent broadcastIntent = new Intent(hlp.context, EliteWidget.class);
                hlp.context.sendBroadcast(broadcastIntent);

                vm.updateForegroundService();
            } catch (Exception e) {
                vm.reloadCustomSettings();
                log.log(e.getMessage());
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 64; because every mask contains 64, the next pass
            // refreshes everything.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }
}
