/*
 * Binds a scrolling page that includes six child page bindings and shows each child only while a
 * matching MenuItem of the view model's tileState is selected. executeBindings reads tileState and
 * six of its items, re-registering each as an observed local field. Their change events therefore
 * land in onFieldChange, which dispatches to per-item handlers that set dirty bits. The pass then
 * pushes the view model and the controller into the children and runs each child's pending
 * bindings. invalidateAll and hasPendingBindings also cover all six children.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.adapters.BindingAdapters;
import app.billing.MenuItem;
import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import app.util.DialogHelper;

// Can't be extended further
public final class TimeoutPagesBinding extends LinearPageBinding {
    /**
     * Tells mapBindings which include tags inside view 1 become child bindings at indexes 2 to 7.
     */
    public static final IncludedLayouts INCLUDES;
    /**
     * Bits: 1 proceedOffItem, 2 tileState, 4 disableAliveItem, 8 disableItem, 16 proceedItem, 32
     * view model, 64 aliveOffItem, 128 aliveOnItem, each for field id 0 or replacement. 256 is the
     * controller, and 512, 1024, 2048, 4096, 8192 and 16384 are field 2 of those six items in the
     * same order. 32768 is a full invalidation.
     */
    public long dirtyFlags;
    public final NoSubscriptionPageBinding noSubscriptionBinding;
    public final FeedbackCardBinding permissionBinding;
    public final RateItemBinding batteryBinding;
    public final DeviceChargingPageBinding chargingBinding;
    public final DeviceTimeoutPageBinding timeoutBinding;
    public final CustomTimeoutPageBinding customTimeoutBinding;

    public TimeoutPagesBinding(View view) {
        // 8 bound entries: the scroll view, the linear layout and the six included bindings.
        this(view, ViewDataBinding.mapBindings(null, view, 8, INCLUDES, null));
    }

    // The mapped views are needed by the super constructor, so they are mapped once and passed along
    private TimeoutPagesBinding(View view, Object[] bind) {
        // Index 1 is the LinearLayout that the base class keeps as rootLayout and that holds the
        // includes.
        super(null, view, (LinearLayout) bind[1]);
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);

        ScrollView scroll = (ScrollView)bind[0];
        scroll.setTag(null);

        this.noSubscriptionBinding = (NoSubscriptionPageBinding)bind[2];
        if (this.noSubscriptionBinding != null) {
            // Linking a child as contained routes the child's rebind requests through this
            // binding.
            setContainedBinding(this.noSubscriptionBinding);
        }

        this.permissionBinding = (FeedbackCardBinding)bind[3];
        if (this.permissionBinding != null) {
            setContainedBinding(this.permissionBinding);
        }

        this.batteryBinding = (RateItemBinding)bind[4];
        if (this.batteryBinding != null) {
            setContainedBinding(this.batteryBinding);
        }

        this.chargingBinding = (DeviceChargingPageBinding)bind[5];
        if (this.chargingBinding != null) {
            setContainedBinding(this.chargingBinding);
        }

        this.timeoutBinding = (DeviceTimeoutPageBinding)bind[6];
        if (this.timeoutBinding != null) {
            setContainedBinding(this.timeoutBinding);
        }

        this.customTimeoutBinding = (CustomTimeoutPageBinding)bind[7];
        if (this.customTimeoutBinding != null) {
            setContainedBinding(this.customTimeoutBinding);
        }

        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void setController(DialogHelper data) {
        this.controller = data;
        synchronized(this) {
            // Bit 256 reaches the children only through the controller mask 33024 in
            // executeBindings.
            this.dirtyFlags |= 256L;
        }
        this.notifyPropertyChanged(21);
        this.requestRebind();
    }

    /**
     * Registration 5 routes the model's changes to onViewModelChanged.
     */
    public final void setViewModel(ScreenAliveViewModel viewModel) {
        this.updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(13);
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 13) {
            setViewModel((ScreenAliveViewModel) variable);
        } else if (variableId == 21) {
            setController((DialogHelper) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Field id 0 sets bit 32. That bit is in mask 32800 and in every item mask, so the children
     * receive the model again and all six items are re-read.
     */
    public final boolean onViewModelChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 32L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles registration 0, proceedOffItem: field 0 sets 1 and field 2 sets 512. Both bits are
     * in mask 33315, which decides the permission page's visibility.
     */
    public final boolean onCustomTimeoutChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else if (fieldId == 2) {
            synchronized(this) {
                this.dirtyFlags |= 512L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles registration 4, proceedItem: bits 16 and 4096 fall in mask 36914, which decides the
     * no-subscription page's visibility.
     */
    public final boolean onPowerChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
                return true;
            }
        } else if (fieldId == 2) {
            synchronized(this) {
                this.dirtyFlags |= 4096L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles registration 6, aliveOffItem: bits 64 and 8192 fall in mask 41058, which decides the
     * device-timeout page's visibility.
     */
    public final boolean onTimeoutChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 64L;
                return true;
            }
        } else if (fieldId == 2) {
            synchronized(this) {
                this.dirtyFlags |= 8192L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles registration 2, disableAliveItem: bits 4 and 1024 fall in mask 33830, which decides
     * the charging page's visibility.
     */
    public final boolean onChargingChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else if (fieldId == 2) {
            synchronized(this) {
                this.dirtyFlags |= 1024L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles registration 3, disableItem: bits 8 and 2048 fall in mask 34858, which decides the
     * battery page's visibility.
     */
    public final boolean onBatteryChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        } else if (fieldId == 2) {
            synchronized(this) {
                this.dirtyFlags |= 2048L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles registration 1, tileState: bit 2 is in every item mask, so all six items are fetched
     * again and their registrations are moved to the current objects.
     */
    public final boolean onOptionsChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner viewLifecycleOwner) {
        // The owner is forwarded to all six children so they observe against the same lifecycle as
        // this binding.
        super.setLifecycleOwner(viewLifecycleOwner);
        this.noSubscriptionBinding.setLifecycleOwner(viewLifecycleOwner);
        this.permissionBinding.setLifecycleOwner(viewLifecycleOwner);
        this.batteryBinding.setLifecycleOwner(viewLifecycleOwner);
        this.chargingBinding.setLifecycleOwner(viewLifecycleOwner);
        this.timeoutBinding.setLifecycleOwner(viewLifecycleOwner);
        this.customTimeoutBinding.setLifecycleOwner(viewLifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long localDirtyFlags;
        synchronized(this) {
            localDirtyFlags = this.dirtyFlags;
            // Copying and clearing under the lock keeps changes that arrive mid-pass for the next
            // pass.
            this.dirtyFlags = 0L;
        }
        ScreenAliveViewModel viewModelCache = this.viewModel;
        DialogHelper controllerCache = this.controller;

        boolean proceedOffSelected = false;
        boolean disableAliveSelected = false;
        boolean disableSelected = false;
        boolean proceedSelected = false;
        boolean aliveOffSelected = false;
        boolean aliveOnSelected = false;
        // 65279 is every bit except 256, so a change to the controller alone skips reading
        // tileState.
        if ((localDirtyFlags & 65279L) != 0L) {
            MenuState tileState = null;
            if (viewModelCache != null) {
                tileState = viewModelCache.tileState;
            }

            // Registering the current tileState each pass moves the subscription when the model
            // holds a different one; events from the old one then stop arriving.
            updateRegistration(1, tileState);
            // 33315 is 32768, 512, 32, 2 and 1. For example, a change to proceedOffItem's field 2
            // sets only 512, so among the item blocks only this one and the permission visibility
            // run.
            if ((localDirtyFlags & 33315L) != 0L) {
                MenuItem proceedOffItem = null;
                if (tileState != null) {
                    proceedOffItem = tileState.proceedOffItem;
                }

                // Registered as local field 0 so its changes reach onCustomTimeoutChanged; a
                // missing item leaves the permission page hidden.
                updateRegistration(0, proceedOffItem);
                if (proceedOffItem != null) {
                    proceedOffSelected = proceedOffItem.selected;
                }
            }
            if ((localDirtyFlags & 33830L) != 0L) {
                MenuItem disableAliveItem = null;
                if (tileState != null) {
                    disableAliveItem = tileState.disableAliveItem;
                }
                updateRegistration(2, disableAliveItem);
                if (disableAliveItem != null) {
                    disableAliveSelected = disableAliveItem.selected;
                }
            }
            if ((localDirtyFlags & 34858L) != 0L){
                MenuItem disableItem = null;
                if (tileState != null) {
                    disableItem = tileState.disableItem;
                }
                updateRegistration(3, disableItem);
                if (disableItem != null) {
                    disableSelected = disableItem.selected;
                }
            }
            if ((localDirtyFlags & 36914L) != 0L) {
                MenuItem proceedItem = null;
                if (tileState != null) {
                    proceedItem = tileState.proceedItem;
                }
                updateRegistration(4, proceedItem);
                if (proceedItem != null) {
                    proceedSelected = proceedItem.selected;
                }
            }
            if ((localDirtyFlags & 41058L) != 0L) {
                MenuItem aliveOffItem = null;
                if (tileState != null) {
                    aliveOffItem = tileState.aliveOffItem;
                }
                updateRegistration(6, aliveOffItem);
                if (aliveOffItem != null) {
                    aliveOffSelected = aliveOffItem.selected;
                }
            }
            if ((localDirtyFlags & 49314L) != 0L) {
                MenuItem aliveOnItem = null;
                if (tileState != null) {
                    aliveOnItem = tileState.aliveOnItem;
                }
                updateRegistration(7, aliveOnItem);
                if (aliveOnItem != null) {
                    aliveOnSelected = aliveOnItem.selected;
                }
            }
        }

        // 33024 is 32768 and 256: the controller was set or everything was invalidated.
        long controllerChanged = localDirtyFlags & 33024L;

        if ((localDirtyFlags & 36914L) != 0L) {
            // The no-subscription page is visible only while proceedItem is selected.
            BindingAdapters.setVisible(this.noSubscriptionBinding.getRoot(), proceedSelected);
        }
        // 32800 is 32768 and 32. Each child's setter is called directly, which marks that child
        // dirty for its own pass below.
        if ((localDirtyFlags & 32800L) != 0L) {
            this.noSubscriptionBinding.setViewModel(viewModelCache);
            this.permissionBinding.setViewModel(viewModelCache);
            this.batteryBinding.setViewModel(viewModelCache);
            this.chargingBinding.setViewModel(viewModelCache);
            this.timeoutBinding.setViewModel(viewModelCache);
            this.customTimeoutBinding.setViewModel(viewModelCache);
        }
        if ((localDirtyFlags & 33315L) != 0L) {
            BindingAdapters.setVisible(this.permissionBinding.getRoot(), proceedOffSelected);
        }
        if ((localDirtyFlags & 34858L) != 0L) {
            BindingAdapters.setVisible(this.batteryBinding.getRoot(), disableSelected);
        }

        if (controllerChanged != 0L) {
            // The battery child receives the controller as its event handler, and the timeout
            // child receives it for its click dialog.
            this.batteryBinding.setEventHandler(controllerCache);
            this.timeoutBinding.setController(controllerCache);
        }
        if ((localDirtyFlags & 33830L) != 0L) {
            BindingAdapters.setVisible(this.chargingBinding.getRoot(), disableAliveSelected);
        }
        if ((localDirtyFlags & 41058L) != 0L) {
            BindingAdapters.setVisible(this.timeoutBinding.getRoot(), aliveOffSelected);
        }
        if ((localDirtyFlags & 49314L) != 0L) {
            BindingAdapters.setVisible(this.customTimeoutBinding.getRoot(), aliveOnSelected);
        }

        // Children run last so they bind with the model and controller set earlier in this same
        // pass.
        executeBindingsOn(this.noSubscriptionBinding);
        executeBindingsOn(this.permissionBinding);
        executeBindingsOn(this.batteryBinding);
        executeBindingsOn(this.chargingBinding);
        executeBindingsOn(this.timeoutBinding);
        executeBindingsOn(this.customTimeoutBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.noSubscriptionBinding.hasPendingBindings()) {
            return true;
        } else if (this.permissionBinding.hasPendingBindings()) {
            return true;
        } else if (this.batteryBinding.hasPendingBindings()) {
            return true;
        } else if (this.chargingBinding.hasPendingBindings()) {
            return true;
        } else if (this.timeoutBinding.hasPendingBindings()) {
            return true;
        } else {
            return this.customTimeoutBinding.hasPendingBindings();
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 32768 is in every mask, so the next pass re-reads everything; each child is also
            // fully invalidated.
            this.dirtyFlags = 32768L;
        }
        this.noSubscriptionBinding.invalidateAll();
        this.permissionBinding.invalidateAll();
        this.batteryBinding.invalidateAll();
        this.chargingBinding.invalidateAll();
        this.timeoutBinding.invalidateAll();
        this.customTimeoutBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        // localFieldId is the registration index: 5 is the model from setViewModel, and 0 to 4, 6
        // and 7 come from executeBindings. The casts are only type checks of the source.
        switch(localFieldId) {
            case 0: {
                MenuItem item = (MenuItem) data;
                return onCustomTimeoutChanged(fieldId);
            }
            case 1: {
                MenuState state = (MenuState) data;
                return onOptionsChanged(fieldId);
            }
            case 2: {
                MenuItem item = (MenuItem) data;
                return onChargingChanged(fieldId);
            }
            case 3: {
                MenuItem item = (MenuItem) data;
                return onBatteryChanged(fieldId);
            }
            case 4: {
                MenuItem item = (MenuItem) data;
                return onPowerChanged(fieldId);
            }
            case 5: {
                ScreenAliveViewModel model = (ScreenAliveViewModel) data;
                return onViewModelChanged(fieldId);
            }
            case 6: {
                MenuItem item = (MenuItem) data;
                return onTimeoutChanged(fieldId);
            }
            case 7: {
                // aliveOnItem is handled inline: bits 128 and 16384 fall in mask 49314, which
                // decides the custom-timeout page's visibility.
                MenuItem item = (MenuItem) data;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 128L;
                        return true;
                    }
                }
                if (fieldId == 2) {
                    synchronized(this) {
                        this.dirtyFlags |= 16384L;
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    static {
        // Sized for the 8 bound entries. Includes inside view 1 with these tags are placed at
        // indexes 2 to 7, each inflated from the matching layout resource id.
        INCLUDES = new IncludedLayouts(8);
        INCLUDES.setIncludes(1, new String[]{
                "no_subscription_page",
                "permission_required_page",
                "battery_low_page",
                "device_charging_page",
                "device_timeout_page",
                "custom_timeout_page"},
            new int[]{2, 3, 4, 5, 6, 7},
            new int[]{2131492975, 2131492984, 2131492899, 2131492917, 2131492918, 2131492901});
    }
}
