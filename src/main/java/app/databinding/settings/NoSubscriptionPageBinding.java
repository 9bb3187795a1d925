/*
 * Binds a page whose single text view shows the view model's getTimeoutText wrapped in a format
 * string resource, the same resource id the device-timeout page formats. The model is observed as
 * local field 0. Replacing it, a change to field id 0, or a change to field 12 marks the text for
 * rebuilding, and executeBindings formats and sets it.
 */
package app.databinding.settings;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.billing.ScreenAliveViewModel;

// Can't be extended further
public final class NoSubscriptionPageBinding extends ViewDataBinding {
    public final TextView messageText;
    public ScreenAliveViewModel viewModel;
    /**
     * Bit 1 is a replaced model or field id 0, bit 2 is model field 12, and bit 4 is a full
     * invalidation.
     */
    public long dirtyFlags;

    public NoSubscriptionPageBinding(View v) {
        super(null, v, 1);
        this.dirtyFlags = -1L;
        // Two tagged views: the root layout at index 0 and the message at index 1.
        Object[] bind = ViewDataBinding.mapBindings(null, v, 2, null, null);
        LinearLayout lay = (LinearLayout)bind[0];
        lay.setTag(null);
        this.messageText = (TextView)bind[1];
        this.messageText.setTag(null);
        this.setRootTag(v);
        this.invalidateAll();
    }

    public final void setViewModel(ScreenAliveViewModel vm) {
        this.updateRegistration(0, vm);
        this.viewModel = vm;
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
                    this.dirtyFlags |= 2L;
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
        // 7 covers all three bits this class sets, so any pending change rebuilds the text.
        // Without a model the argument is null and is formatted as the text null.
        long timeoutChanged = flags & 7;
        if (timeoutChanged != 0L) {
            if (model != null) {
                timeoutText = model.getTimeoutText();
            }

            Resources messageResources = this.messageText.getResources();
            timeoutText = messageResources.getString(2131820665, timeoutText);
        }

        if (timeoutChanged != 0L) {
            BindingAdapters.setText(this.messageText, timeoutText);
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
            // Bit 4 alone is enough because the mask 7 in executeBindings includes it.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
}
