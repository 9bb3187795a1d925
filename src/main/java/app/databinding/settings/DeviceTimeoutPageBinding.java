/*
 * Binds a page showing a formatted timeout message, a fixed hint, and a tappable action text that
 * opens a dialog. The message is built from the view model's getTimeoutText. It is rebuilt when
 * the model is replaced, when its field 12 changes, or on a full invalidation. The static texts
 * and the click listener are applied only on a full invalidation. A tap shows the dialog only if a
 * DialogHelper has been set through setController.
 */
package app.databinding.settings;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.billing.ScreenAliveViewModel;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;
import app.util.DialogHelper;

// Can't be extended further
public final class DeviceTimeoutPageBinding extends ViewDataBinding implements ClickHandler {
    public ScreenAliveViewModel viewModel;
    /**
     * Only checked for null in onClick; executeBindings does not read its dirty bit.
     */
    public DialogHelper controller;
    /**
     * Bits: 1 is a replaced model or field id 0, 2 is the controller, 4 is model field 12, and 8
     * is a full invalidation.
     */
    public long dirtyFlags;

    public final TextView hintText;
    public final TextView messageText;
    public final TextView actionText;
    public final ClickListener clickListener;

    public DeviceTimeoutPageBinding(View view) {
        super(null, view, 1);
        this.dirtyFlags = -1L;

        // Four tagged views: the root layout, the action text, the message and the hint.
        Object[] bind = ViewDataBinding.mapBindings(null, view, 4, null, null);

        LinearLayout lay = (LinearLayout)bind[0];
        lay.setTag(null);

        this.actionText = (TextView)bind[1];
        this.actionText.setTag(null);

        this.messageText = (TextView)bind[2];
        this.messageText.setTag(null);

        this.hintText = (TextView)bind[3];
        this.hintText.setTag(null);
        this.setRootTag(view);

        this.clickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    public final void setController(DialogHelper controller) {
        this.controller = controller;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(21);
        this.requestRebind();
    }

    public final void setViewModel(ScreenAliveViewModel vm) {
        this.updateRegistration(0, vm);
        this.viewModel = vm;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(24);
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // 21 selects the controller and 24 the view model; any other id is rejected with false.
        if (variableId == 21) {
            setController((DialogHelper) variable);
        } else if (variableId == 24) {
            setViewModel((ScreenAliveViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        if (localFieldId == 0) {
            ScreenAliveViewModel changed = (ScreenAliveViewModel) data;
            if (fieldId == 0) {
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                    return true;
                }
            }
            if (fieldId == 12) {
                synchronized(this) {
                    this.dirtyFlags |= 4L;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ScreenAliveViewModel model = this.viewModel;
        String timeoutText = null;
        // 13 is 8, 4 and 1. For example, a change to field 12 sets bit 4, and 4 AND 13 is
        // non-zero, so the message is rebuilt.
        long timeoutChanged = flags & 13;
        if (timeoutChanged != 0L) {
            if (model != null) {
                timeoutText = model.getTimeoutText();
            }
            Resources messageResources = this.messageText.getResources();
            // Without a model the format argument stays null, and Java's formatter writes it as
            // the text null.
            timeoutText = messageResources.getString(2131820665, timeoutText);
        }
        if ((flags & 8) != 0L) {
            Resources actionResources = this.actionText.getResources();
            BindingAdapters.setText(this.actionText, actionResources.getString(2131820667));
            this.actionText.setOnClickListener(this.clickListener);
            Resources hintResources = this.hintText.getResources();
            BindingAdapters.setText(this.hintText, hintResources.getString(2131820664));
        }
        // The message is set after the static texts, using the string built above.
        if (timeoutChanged != 0L) {
            BindingAdapters.setText(this.messageText, timeoutText);
        }
    }

    @Override
    public final void onClick(View view, int view_id) {
        // The controller is read at click time, so one set after binding still enables the dialog.
        // The dialog itself is shown through the static helper, with a title and body taken from
        // string resources.
        DialogHelper dialogController = this.controller;
        if (dialogController != null) {
            Resources titleResources = this.actionText.getResources();
            String title = titleResources.getString(2131820663);
            Resources textResources = this.actionText.getResources();
            String text = textResources.getString(2131820662);
            DialogHelper.showDialog(view, title, text);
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
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }
}
