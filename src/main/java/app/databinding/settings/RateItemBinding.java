/*
 * Data binding for a row with a title, a subtitle and an action button. setViewModel registers the
 * ScreenAliveViewModel as observed field 0, so its property changes arrive in onFieldChange, set
 * dirty bits and lead executeBindings to refresh the subtitle from getTimeoutText. The title text
 * and both listeners are bound only on a full invalidation. Clicks return to onClick by case
 * number: case 1 shows a dialog and case 2 calls setGoBackOnLowBattery(false) on the view model.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.billing.ScreenAliveViewModel;
import app.adapters.BindingAdapters;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;
import app.util.DialogHelper;

public final class RateItemBinding extends ViewDataBinding implements ClickHandler {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Button actionButton;
    public final ClickListener titleClickListener;
    public final ClickListener actionClickListener;
    @Nullable
    public ScreenAliveViewModel viewModel;
    public DialogHelper eventHandler;
    public long mDirtyFlags = -1L;

    public RateItemBinding(@NonNull View root) {
        // One local field slot is reserved, and setViewModel uses it through updateRegistration(0,
        // ...).
        super(null, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(null, root, 4, null, null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.actionButton = (Button) bindings[3];
        this.actionButton.setTag(null);
        this.setRootTag(root);
        // These are the case numbers onClick switches on: 1 for the title and 2 for the action
        // button.
        this.titleClickListener = new ClickListener(this, 1);
        this.actionClickListener = new ClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the full-rebind bit. Bits 1, 2 and 4 come from setViewModel, setEventHandler
            // and the view model's field 12.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 13 selects the view model and id 21 the event handler; any other id returns false.
        if (variableId == 13) {
            setViewModel((ScreenAliveViewModel) variable);
        } else if (variableId == 21) {
            setEventHandler((DialogHelper) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((ScreenAliveViewModel) variable, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(ScreenAliveViewModel viewModel, int fieldId) {
        // Field id 0 sets bit 1, the same bit a new view model sets, and field 12 sets bit 4. Both
        // cause the subtitle to rebind, and other field ids are ignored.
        if (fieldId == 0) {
                        synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 12) {
                        synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ScreenAliveViewModel viewModel) {
        // Registering before storing moves observation from the old view model to the new one, or
        // to none for null. Only the current model's changes then mark this binding dirty.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(13);
        this.requestRebind();
    }

    public void setEventHandler(@Nullable DialogHelper eventHandler) {
        this.eventHandler = eventHandler;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(21);
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ScreenAliveViewModel mViewModel = this.viewModel;
        String number = null;
        // Mask 13 is bits 1, 4 and 8. A new view model, its field 12, or a full invalidation
        // rebuilds the subtitle, but a new event handler alone (2) does not.
        long dirtyFlags = mDirtyFlags & 13L;
        if (dirtyFlags != 0L) {
            // With no view model, the format still runs, with null as its argument.
            if (mViewModel != null) {
                number = mViewModel.getTimeoutText();
            }
            number = this.subtitleText.getResources()
                    .getString(2131820614, number);
        }
        if ((mDirtyFlags & 8L) != 0L) {
            String ratingString = this.titleText.getResources()
                    .getString(2131820615);
            BindingAdapters.setText(this.titleText, ratingString);
            // The listeners read eventHandler and viewModel only when clicked, so they are
            // attached once, on the full rebind.
            this.titleText.setOnClickListener(this.titleClickListener);
            this.actionButton.setOnClickListener(this.actionClickListener);
        }
        if (dirtyFlags != 0L) {
            BindingAdapters.setText(this.subtitleText, number);
        }
    }

    @Override
    public void onClick(@Nullable View view, int userLambda) {
                switch (userLambda) {
            case 1:
                DialogHelper eventHandler = this.eventHandler;
                if (eventHandler != null) {
                    View mRoot = this.titleText;
                    String logMessage = mRoot.getResources().getString(2131820612);
                    String contentText = mRoot.getResources().getString(2131820611);
                    // view is the clicked view handed in by the listener; titleText only supplies
                    // the resources for the two dialog strings.
                    DialogHelper.showDialog(view, logMessage, contentText);
                }
                break;
            case 2:
                ScreenAliveViewModel vm = this.viewModel;
                if (vm != null) {
                    // Case 2 needs only the view model and ignores eventHandler.
                    vm.setGoBackOnLowBattery(false);
                }
                break;
        }
    }
}
