/*
 * Binds a scroll-view screen whose only bound content is an included settings layout, feeding that
 * binding the screen-alive view model and an enabled flag derived from two selectable menu items.
 * Setters and observable callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, walks model, tile state and items,
 * re-registers observers on what it reads, pushes results into the included binding and then runs
 * that binding's own pass.
 */
package app.databinding.settings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.billing.MenuItem;
import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import android.widget.ScrollView;

public final class PreferencesContentBinding extends BaseModelBinding {
    public static final IncludedLayouts sIncludes = new IncludedLayouts(2);
    /**
     * Bits: 1 included binding, 2 model, 4 and 32 the proceed-off item, 8 tile state, 16 and 64
     * the proceed item, 128 full invalidation; 256 and 512 are set only inside executeBindings as
     * branch markers.
     */
    public long dirtyFlags;

    static {
        String[] strArr = new String[]{"preferences_content"};
        // The root, slot 0, holds one include whose binding mapBindings stores in slot 1; the last
        // array gives that included layout's resource id.
        sIncludes.setIncludes(0, strArr, new int[]{1}, new int[]{2131492986});
    }

    public PreferencesContentBinding(DataBindingComponent component, View view, SettingsBaseBinding settingsBaseBinding) {
        super(component, view, settingsBaseBinding);
    }

    /**
     * preferences_tab: the includes table is passed so that slot 1 holds a SettingsBaseBinding
     * rather than a plain view.
     */
    public PreferencesContentBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 2, sIncludes, null));
    }

    private PreferencesContentBinding(DataBindingComponent component, View view, Object[] bindings) {
        this(component, view, (SettingsBaseBinding) bindings[1]);
        // Every bit is marked dirty here, though invalidateAll at the end of this constructor
        // replaces the value with 128.
        this.dirtyFlags = -1L;
        if (this.parentBinding != null) {
            setContainedBinding(this.parentBinding);
        }
        ((ScrollView) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Registration 1 routes the model's changes to onChangeModel (bit 2).
     */
    public final void setViewModel(ScreenAliveViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.model = viewModel;
        synchronized (this) {
            // Bit 2 falls inside both the 254 mask that recomputes enabled and the 130 mask that
            // forwards the model.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 13) {
            setViewModel((ScreenAliveViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ScreenAliveViewModel screenAliveViewModel = this.model;
        MenuItem proceedOffItem = null;
        boolean enabled = false;
        // 254 is every bit but 1, so any change except one reported for the included binding
        // re-reads the tile state chain.
        long tileFlags = flags & 254;
        MenuState tileState;
        boolean proceedNotSelected;
        if (tileFlags != 0) {
            if (screenAliveViewModel != null) {
                tileState = screenAliveViewModel.tileState;
            } else {
                tileState = null;
            }
            // Registering again on each pass moves the observers onto whatever objects the model
            // now holds, so a replaced tileState or proceedItem is still watched.
            updateRegistration(3, tileState);
            MenuItem proceedItem;
            if (tileState != null) {
                proceedItem = tileState.proceedItem;
            } else {
                proceedItem = null;
            }
            updateRegistration(4, proceedItem);
            boolean proceedSelected;
            if (proceedItem != null) {
                proceedSelected = proceedItem.selected;
            } else {
                proceedSelected = false;
            }
            proceedNotSelected = !proceedSelected;
            // 512 means the proceed item is not selected, so the off item must be checked too; 256
            // records the selected case and skips that read.
            if (tileFlags != 0) {
                if (!proceedSelected) {
                    flags |= 512;
                } else {
                    flags |= 256;
                }
            }
        } else {
            tileState = null;
            proceedNotSelected = false;
        }
        boolean offNotSelected;
        if ((flags & 512) != 0) {
            if (tileState != null) {
                proceedOffItem = tileState.proceedOffItem;
            }
            updateRegistration(2, proceedOffItem);
            // A missing off item counts as not selected.
            offNotSelected = !(proceedOffItem != null ? proceedOffItem.selected : false);
        } else {
            offNotSelected = false;
        }
        // enabled is true only when neither item is selected. Example: with no model, tileState is
        // null, proceedNotSelected is true, 512 is set, the off item is null, offNotSelected is
        // true and enabled ends true; a selected proceed item sets 256 and enabled stays false.
        if ((flags & 254) != 0 && proceedNotSelected) {
            enabled = offNotSelected;
        }
        // 130 is 128 or 2, so the model is forwarded only on full invalidation or a new model, not
        // on item changes.
        if ((flags & 130) != 0) {
            parentBinding.setViewModel(screenAliveViewModel);
        }
        if ((flags & 254) != 0) {
            parentBinding.setEnabled(enabled);
        }
        executeBindingsOn(parentBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are clear, so any pending work can only be in the included binding.
        return this.parentBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 128 alone matches every mask used in executeBindings.
            this.dirtyFlags = 128L;
        }
        this.parentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeParentBinding(fieldId);
            case 1:
                return onChangeModel(fieldId);
            case 2:
                return onChangeModelState(fieldId);
            case 3:
                return onChangeModelTitle(fieldId);
            case 4:
                // Local field 4 is the proceed item; fieldId 0 is a whole-object change, and both
                // bits set here fall inside the 254 mask.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }
                    return true;
                } else if (fieldId == 2) {
                    synchronized (this) {
                        this.dirtyFlags |= 64;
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
        this.parentBinding.setLifecycleOwner(lifecycleOwner);
    }

    public final boolean onChangeParentBinding(int fieldId) {
        // Bit 1 lies outside every mask in executeBindings, so this change only leads to the
        // included binding being executed again.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeModel(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 2, which executeBindings registers on the proceed-off item; bits 4 and
     * 32 both fall inside the 254 mask.
     */
    public final boolean onChangeModelState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles local field 3, which executeBindings registers on tileState.
     */
    public final boolean onChangeModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }
}
