/*
 * Binds a card holding two text views and a button to a ScreenAliveViewModel. The constructor maps
 * the four views, then invalidateAll sets dirty bit 2, so the first executeBindings pass fills
 * both texts from string resources and attaches the ClickListener. A button tap returns through
 * onClick and asks the view model set at that moment to open write settings. setViewModel and
 * onFieldChange only record dirty bits and schedule a rebind.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.billing.ScreenAliveViewModel;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;
import app.adapters.BindingAdapters;

public final class FeedbackCardBinding extends ViewDataBinding implements ClickHandler {
    public final Button actionButton;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with bit 2 alone.
     */
    public long dirtyFlags = -1L;
    public final TextView subtitleText;
    public final TextView titleText;
    public final ClickListener actionListener;
    public ScreenAliveViewModel viewModel;

    public FeedbackCardBinding(View view) {
        super(null, view, 1);
        Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, null);
        ((LinearLayout)bindings[0]).setTag(null);
        this.titleText = (TextView)bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView)bindings[2];
        this.subtitleText.setTag(null);
        this.actionButton = (Button)bindings[3];
        this.actionButton.setTag(null);
        this.setRootTag(view);
        this.actionListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onClick(View view, int sourceId) {
        // Reading the field once into a local keeps the null check and the call on the same
        // object. With no view model set, the tap does nothing.
        ScreenAliveViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.openWriteSettings();
        }

    }

    @Override
    public final void executeBindings() {
        long dirtyFlagsCache;
        // Flags are copied and cleared under the lock, so bits set by another thread during this
        // pass are kept for the next pass.
        synchronized(this) {
            dirtyFlagsCache = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Only bit 2 refreshes these views. Bit 1, from a view model change, leaves them
        // unchanged, because none of them depends on the view model.
        if ((dirtyFlagsCache & 2L) != 0L) {
            TextView textView = this.titleText;
            BindingAdapters.setText(textView, textView.getResources().getString(2131820806));
            textView = this.subtitleText;
            BindingAdapters.setText(textView, textView.getResources().getString(2131820805));
            this.actionButton.setOnClickListener(this.actionListener);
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

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 24) {
            setViewModel((ScreenAliveViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Local field 0 is the view model registered in setViewModel. Its field id 0 marks bit 1 and
     * returns true, so the base class schedules a rebind. Other ids are ignored.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 1L;
                    }

                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public final void setViewModel(ScreenAliveViewModel viewModel) {
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(24);
        this.requestRebind();
    }
}
