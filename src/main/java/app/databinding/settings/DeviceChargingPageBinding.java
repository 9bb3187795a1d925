/*
 * Binds a page with a title, a message and one action button. The texts come from fixed string
 * resources, and the button calls setAlwaysOnWhileCharging(false) on the attached
 * ScreenAliveViewModel through a ClickListener with id 1. The model is registered for change
 * notifications, but executeBindings acts only on the bit that invalidateAll sets. As a result,
 * the texts and the listener are applied only on a full invalidation.
 */
package app.databinding.settings;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.billing.ScreenAliveViewModel;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;

// Can't be extended further
public final class DeviceChargingPageBinding extends ViewDataBinding implements ClickHandler {
    public final Button actionButton;
    public final ClickListener actionClickListener;
    public ScreenAliveViewModel viewModel;
    /**
     * Bit 1 marks a replaced model or field id 0; bit 2 marks a full invalidation.
     */
    public long dirtyFlags;
    public final TextView titleText;
    public final TextView messageText;

    public DeviceChargingPageBinding(View view) {
        // The only observed local field is the model, as index 0.
        super(null, view, 1);
        this.dirtyFlags = -1L;
        // Four tagged views: the root layout, the title, the message and the button, in that index
        // order.
        Object[] bind = ViewDataBinding.mapBindings(null, view, 4, null, null);
        LinearLayout lay = (LinearLayout)bind[0];
        lay.setTag(null);
        this.titleText = (TextView)bind[1];
        this.titleText.setTag(null);
        this.messageText = (TextView)bind[2];
        this.messageText.setTag(null);
        this.actionButton = (Button)bind[3];
        this.actionButton.setTag(null);
        this.setRootTag(view);
        this.actionClickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    public final void setViewModel(ScreenAliveViewModel vm) {
        this.updateRegistration(0, vm);
        this.viewModel = vm;
        synchronized (this){
            this.dirtyFlags |= 1L;
        }
        // 13 is the id setVariable accepts for the model.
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
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only bit 2 is tested, so a pass caused only by setViewModel's bit 1 changes no view.
        if ((flags & 2L) != 0L) {
            Resources titleResources = this.titleText.getResources();
            BindingAdapters.setText(this.titleText, titleResources.getString(2131820634));
            Resources messageResources = this.messageText.getResources();
            BindingAdapters.setText(this.messageText, messageResources.getString(2131820633));
            this.actionButton.setOnClickListener(this.actionClickListener);
        }
    }

    @Override
    public final void onClick(View view, int view_id) {
        ScreenAliveViewModel model = this.viewModel;
        if (model != null) {
            model.setAlwaysOnWhileCharging(false);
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
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
