/*
 * Binds a card holding one icon to a ScreenAliveViewModel. The card's visibility follows
 * showOverlayButton, its keep-screen-on flag follows the tile selection and readiness, and the
 * icon follows tileState.selectedItem. Three slots are observed: 0 for the view model, 1 for its
 * tile state and 2 for the selected item. The last two are re-registered during executeBindings as
 * the chain changes. onFieldChange maps field ids to dirty bits, and executeBindings recomputes
 * only the outputs whose masks those bits touch.
 */
package app.databinding.settings;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.billing.MenuItem;
import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import app.adapters.BindingAdapters;

public final class StatusCardBinding extends ViewDataBinding {
    public final CardView cardView;
    public final ImageView iconView;
    /**
     * Bits: 1 view model replaced or its field 0, 2 tile state field 0, 4 tile state field 3 or
     * item field 0, 8 view model field 32, 16 view model field 20, 32 full refresh. The
     * constructor's invalidateAll leaves bit 32 alone.
     */
    public long dirtyFlags = -1;
    public ScreenAliveViewModel viewModel;

    public StatusCardBinding(View view) {
        super(null, view, 3);
        Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, null);
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.iconView = (ImageView)bindings[1];
        this.iconView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlagsCache;
        synchronized(this) {
            dirtyFlagsCache = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ScreenAliveViewModel _viewModel = this.viewModel;

        boolean _viewModelShowOverlayButton = false;
        Drawable _viewModelTileStateSelectedItemIcon = null;
        boolean keepScreenOn;
        // 63 covers every bit. The masks below are 39 = 32 + 4 + 2 + 1 for the icon, 55 = 32 + 16
        // + 4 + 2 + 1 for keep-screen-on and 41 = 32 + 8 + 1 for visibility.
        if ((dirtyFlagsCache & 63L) != 0L) {
            // Starts true and is cleared below unless the selection rules hold.
            keepScreenOn = true;

            if ((dirtyFlagsCache & 39L) != 0L) {
                MenuState _viewModelTileState;
                if (_viewModel != null) {
                    _viewModelTileState = _viewModel.tileState;
                } else {
                    _viewModelTileState = null;
                }

                // Registering null when there is no tile state drops the previous one, so a
                // replaced state stops reporting changes.
                this.updateRegistration(1, _viewModelTileState);
                MenuItem _viewModelTileStateSelectedItem;
                if (_viewModelTileState != null) {
                    _viewModelTileStateSelectedItem = _viewModelTileState.selectedItem;
                } else {
                    _viewModelTileStateSelectedItem = null;
                }

                // Follows the selected item the same way, so choosing another item moves the
                // registration and the icon keeps up.
                this.updateRegistration(2, _viewModelTileStateSelectedItem);
                if (_viewModelTileStateSelectedItem != null) {
                    _viewModelTileStateSelectedItemIcon = _viewModelTileStateSelectedItem.icon;
                }
            }

            // The screen stays on while the alive item is selected and the view model is ready,
            // or while the disable item is selected.
            if ((dirtyFlagsCache & 55L) != 0L && _viewModel != null) {
                MenuState _viewModelTileState = _viewModel.tileState;
                // Example: aliveOnItem selected with ready false and disableAliveItem not selected
                // clears the flag. Selecting disableAliveItem keeps it true whether or not the
                // model is ready.
                if ((!_viewModelTileState.aliveOnItem.selected || !_viewModel.ready) && !_viewModelTileState.disableAliveItem.selected) {
                    keepScreenOn = false;
                }
            } else {
                // The flag is false with no view model or when no bit of 55 is dirty. It is only
                // applied under mask 55 anyway.
                keepScreenOn = false;
            }

            if ((dirtyFlagsCache & 41L) != 0L && _viewModel != null) {
                _viewModelShowOverlayButton = _viewModel.showOverlayButton;
            }
        } else {
            keepScreenOn = false;
        }

        // With no view model the card is hidden, because the flag keeps its false default.
        if ((dirtyFlagsCache & 41L) != 0L) {
            BindingAdapters.setVisible(this.cardView, _viewModelShowOverlayButton);
        }

        if ((dirtyFlagsCache & 55L) != 0L) {
            this.cardView.setKeepScreenOn(keepScreenOn);
        }

        if ((dirtyFlagsCache & 39L) != 0L) {
            // A null icon clears the image.
            this.iconView.setImageDrawable(_viewModelTileStateSelectedItemIcon);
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
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    /**
     * Registration 0 routes the view model's changes to onChangeViewModel.
     */
    public final void setViewModel(ScreenAliveViewModel viewModel) {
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
            return true;
        }
        return false;
    }

    /**
     * Slot 0 goes to onChangeViewModel and slot 1 to onChangeStatus. Slot 2 marks bit 4 on field
     * id 0. Returning true makes the base class schedule a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModel(fieldId);
            case 1:
                return this.onChangeStatus(fieldId);
            case 2:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 4L;
                    }

                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public final boolean onChangeViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 32) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else if (fieldId == 20) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean onChangeStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 3) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }
}
