/*
 * Binds an overlay panel of five buttons and a status line to a ScreenAliveViewModel and an
 * OverlayButtonController. executeBindings follows viewModel.tileState to its selectedItem and
 * registers observers on both. It copies that item's icon and description onto the support button
 * and its hint onto the status text. Each button has its own ClickListener, whose source id picks
 * a branch in onClick: four branches act on the controller's windows and one forwards to the view
 * model. The overlay is read only at click time.
 */
package app.databinding.settings;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.billing.MenuItem;
import app.billing.MenuState;
import app.billing.ScreenAliveViewModel;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;
import app.adapters.BindingAdapters;
import app.util.DialogHelper;
import app.overlay.OverlayButtonController;

public final class OverlayActionsBinding extends ViewDataBinding implements ClickHandler {
    public final Button feedbackButton;
    public final ClickListener supportListener;
    public final Button queryButton;
    /**
     * Bits: 1 tile state changed, 2 view model replaced or changed, 4 selected item changed, 8
     * overlay replaced, 16 full refresh. The constructor's invalidateAll overwrites the initial
     * all-ones value with 16.
     */
    public long dirtyFlags = -1L;
    public final ImageButton closeButton;
    public final Button dismissButton;
    public final Button supportButton;
    public final TextView statusText;
    public final ClickListener closeListener;
    public final ClickListener dismissListener;
    public final ClickListener feedbackListener;
    public final ClickListener queryListener;
    public ScreenAliveViewModel viewModel;
    public OverlayButtonController overlay;

    public OverlayActionsBinding(View root) {
        // Three observable slots: 0 for the tile state, 1 for the view model and 2 for the
        // selected item.
        super(null, root, 3);
        Object[] bindings = ViewDataBinding.mapBindings(null, root, 7, null, null);
        this.feedbackButton = (Button)bindings[2];
        this.queryButton = (Button)bindings[1];
        ((CardView)bindings[0]).setTag(null);
        this.closeButton = (ImageButton)bindings[3];
        this.closeButton.setTag(null);
        this.dismissButton = (Button)bindings[4];
        this.dismissButton.setTag(null);
        this.supportButton = (Button)bindings[5];
        this.supportButton.setTag(null);
        this.statusText = (TextView)bindings[6];
        this.statusText.setTag(null);
        this.feedbackButton.setTag(null);
        this.queryButton.setTag(null);
        this.setRootTag(root);
        // Each source id here must match a case in onClick: 1 query, 2 feedback, 3 close, 4
        // dismiss and 5 support.
        this.supportListener = new ClickListener(this, 5);
        this.closeListener = new ClickListener(this, 3);
        this.dismissListener = new ClickListener(this, 4);
        this.feedbackListener = new ClickListener(this, 2);
        this.queryListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlagsCache;
        MenuItem _viewModelTileStateItem;
        synchronized(this) {
            dirtyFlagsCache = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ScreenAliveViewModel _viewModel = this.viewModel;
        String _viewModelTileStateItemHint = null;
        Drawable _viewModelTileStateItemIcon = null;
        String _viewModelTileStateItemSubtitle = null;
        // Mask 23 = 16 + 4 + 2 + 1. A change anywhere along the view model, tile state and item
        // chain, or a full refresh, walks the chain again. Bit 8 alone does not.
        if ((dirtyFlagsCache & 23L) != 0L) {
            MenuState _viewModelTileState = null;
            if (_viewModel != null) {
                _viewModelTileState = _viewModel.tileState;
            }

            // Registering a null tile state clears slot 0, so a replaced state stops reporting
            // into onChangeStatus. Slot 2 below works the same way for the item.
            this.updateRegistration(0, _viewModelTileState);
            _viewModelTileStateItem = null;
            if (_viewModelTileState != null) {
                _viewModelTileStateItem = _viewModelTileState.selectedItem;
            }

            this.updateRegistration(2, _viewModelTileStateItem);
            if (_viewModelTileStateItem != null) {
                _viewModelTileStateItemHint = _viewModelTileStateItem.interactionHint;
                _viewModelTileStateItemIcon = _viewModelTileStateItem.icon;
                _viewModelTileStateItemSubtitle = _viewModelTileStateItem.description;
            }
        }

        // Listeners are attached only on a full refresh. They never need replacing, because each
        // ClickListener reads the current variables when clicked.
        if ((dirtyFlagsCache & 16L) != 0L) {
            this.closeButton.setOnClickListener(this.closeListener);
            this.dismissButton.setOnClickListener(this.dismissListener);
            this.supportButton.setOnClickListener(this.supportListener);
            this.feedbackButton.setOnClickListener(this.feedbackListener);
            this.queryButton.setOnClickListener(this.queryListener);
        }

        if ((dirtyFlagsCache & 23L) != 0L) {
            TextView supportText = this.supportButton;
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
            // first given its intrinsic size.
            if (_viewModelTileStateItemIcon != null) {
                _viewModelTileStateItemIcon.setBounds(0, 0, _viewModelTileStateItemIcon.getIntrinsicWidth(), _viewModelTileStateItemIcon.getIntrinsicHeight());
            }

            // The item icon is drawn above the button text.
            Drawable[] compoundDrawables = supportText.getCompoundDrawables();
            // The left, right and bottom drawables are kept as they are. A null icon clears the
            // top slot.
            supportText.setCompoundDrawables(compoundDrawables[0], _viewModelTileStateItemIcon, compoundDrawables[2], compoundDrawables[3]);
            // With no view model, tile state or item, both texts are set to null.
            BindingAdapters.setText(this.supportButton, _viewModelTileStateItemSubtitle);
            BindingAdapters.setText(this.statusText, _viewModelTileStateItemHint);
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
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    /**
     * Registration 1 routes the view model's changes to onChangeViewModel.
     */
    public final void setViewModel(ScreenAliveViewModel viewModel) {
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(13);
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 13) {
            setViewModel((ScreenAliveViewModel) variable);
        } else if (variableId == 26) {
            setOverlay((OverlayButtonController) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Slot 0 goes to onChangeStatus and slot 1 to onChangeViewModel. Slot 2 marks bit 4 on field
     * id 0. Returning true tells the base class to rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeStatus(fieldId);
            case 1:
                return this.onChangeViewModel(fieldId);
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
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Field id 0 marks bit 1. Field id 3 marks bit 4, the same bit that a selected-item change
     * sets in onFieldChange.
     */
    public final boolean onChangeStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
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

    /**
     * No registration is made: the controller is not observed and is read only when a button is
     * clicked.
     */
    public final void setOverlay(OverlayButtonController overlay) {
        this.overlay = overlay;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(26);
        this.requestRebind();
    }

    /**
     * Each branch first reads the current variable and does nothing while it is null.
     */
    @Override
    public final void onClick(View view, int sourceId) {
        OverlayButtonController controller;
        ViewManager windowManager;
        View panel;
        DialogHelper dialogHelper;
        switch(sourceId) {
            case 1:
                controller = this.overlay;
                // Sends feedback with a fixed subject, removes the panel if it is attached, then
                // calls showButton.
                if (controller != null) {
                    dialogHelper = controller.dialogHelper;
                    dialogHelper.sendFeedback("Screen Alive Elite Feedback/Query");
                    panel = controller.panel;
                    // removeView is called only while the panel has a parent, because removing a
                    // view that is not attached throws.
                    if (panel.getParent() != null) {
                        controller.windowManager.removeView(panel);
                    }

                    controller.showButton();
                }
                break;
            case 2:
                controller = this.overlay;
                if (controller != null) {
                    dialogHelper = controller.dialogHelper;
                    // A failed launch is only logged, and the panel is closed either way.
                    try {
                        dialogHelper.context.startActivity(dialogHelper.getLaunchIntent());
                    } catch (Exception e) {
                        dialogHelper.logger.log(e.getMessage());
                    }
                    panel = controller.panel;
                    if (panel.getParent() != null) {
                        controller.windowManager.removeView(panel);
                    }

                    controller.showButton();
                }
                break;
            case 3:
                controller = this.overlay;
                if (controller != null) {
                    panel = controller.panel;
                    if (panel.getParent() != null) {
                        controller.windowManager.removeView(panel);
                    }

                    controller.showButton();
                }
                break;
            case 4:
                controller = this.overlay;
                // Dismiss turns showOverlayButton off in the view model and detaches both the
                // button and the panel. It does not call showButton.
                if (controller != null) {
                    windowManager = controller.windowManager;
                    controller.viewModel.setShowOverlayButton(false);
                    panel = controller.button;
                    if (panel.getParent() != null) {
                        windowManager.removeView(panel);
                    }

                    panel = controller.panel;
                    if (panel.getParent() != null) {
                        windowManager.removeView(panel);
                    }
                }
                break;
            case 5:
                // Source 5 is the only branch that uses the view model rather than the overlay.
                ScreenAliveViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.handleTileClick();
                }
        }

    }
}
