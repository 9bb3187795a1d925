/*
 * A binding shared by several single-text layouts, told apart by variant. The View-only
 * constructor maps one slot, whose view is cast to the TextView and is also the root. The
 * two-argument constructor chain sets variant 3 and maps a LinearLayout root with a Button in slot
 * 1. No variant has variables or observed fields, and for variants 0 to 2 and 3 each branch of
 * invalidateAll, hasPendingBindings and executeBindings does the same work, so a rebind only hands
 * null to BindingAdapters.setText.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import app.adapters.BindingAdapters;

public final class SingleTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    public long mDirtyFlags;
    /**
     * Every overridden method branches on this value. The View-only constructor stores the value
     * it is given, and both Button constructors store 3.
     */
    public final int variant;

    public SingleTextBinding(@NonNull View root, int variant) {
        super(null, root, 0);
        this.variant = variant;

        Object[] bindings;
        // The three branches are identical. Each maps one slot, takes it as the TextView, sets the
        // flags to -1, and lets invalidateAll replace them with 2.
        switch (variant) {
            case 1:
                bindings = ViewDataBinding.mapBindings(null, root, 1, null, null);
                this.mDirtyFlags = -1L;
                this.textView = (TextView) bindings[0];
                this.textView.setTag(null);
                this.setRootTag(root);
                this.invalidateAll();
                break;
            case 2:
                bindings = ViewDataBinding.mapBindings(null, root, 1, null, null);
                this.mDirtyFlags = -1L;
                this.textView = (TextView) bindings[0];
                this.textView.setTag(null);
                this.setRootTag(root);
                this.invalidateAll();
                break;
            default:
                bindings = ViewDataBinding.mapBindings(null, root, 1, null, null);
                this.mDirtyFlags = -1L;
                this.textView = (TextView) bindings[0];
                this.textView.setTag(null);
                this.setRootTag(root);
                this.invalidateAll();
                break;
        }
    }

    public SingleTextBinding(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Button textView) {
        // Used directly, this constructor leaves mDirtyFlags at 0 and calls no invalidateAll, so
        // nothing is pending until a later invalidation. The two-argument constructor continues
        // through the private one, which does invalidate.
        super(bindingComponent, root, 0);
        this.variant = 3;
        this.textView = textView;
    }

    /**
     * about_button: the array has two slots. Index 0 is cast to the root LinearLayout and index 1
     * to the Button.
     */
    public SingleTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is evaluated as an argument, before any constructor body runs, so its array
        // can supply the Button to the chained constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private SingleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        this(bindingComponent, root, (Button) bindings[1]);
        // The chained constructor has already stored the Button. This one resets the Button's and
        // the root's tags and requests the first rebind.
        this.mDirtyFlags = -1L;
        this.textView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * There are no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Every branch reports the same thing: work is pending while any flag bit is set.
        switch (variant) {
            case 0:
                synchronized (this) {
                    return this.mDirtyFlags != 0L;
                }
            case 1:
                synchronized (this) {
                    return this.mDirtyFlags != 0L;
                }
            case 2:
                synchronized (this) {
                    return this.mDirtyFlags != 0L;
                }
            default:
                synchronized (this) {
                    return this.mDirtyFlags != 0L;
                }
        }
    }

    @Override
    public void invalidateAll() {
        switch (variant) {
            case 0:
                synchronized (this) {
                    // 2 is the only bit ever set, and executeBindings tests mask 3, which contains
                    // it.
                    this.mDirtyFlags = 2L;
                }
                this.requestRebind();
                break;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags = 2L;
                }
                this.requestRebind();
                break;
            case 2:
                synchronized (this) {
                    this.mDirtyFlags = 2L;
                }
                this.requestRebind();
                break;
            default:
                synchronized (this) {
                    this.mDirtyFlags = 2L;
                }
                this.requestRebind();
                break;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The super calls register no observable fields (count 0), so a field change never
        // applies.
        switch (variant) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        switch (variant) {
            case 0:
                long dirtyFlags;
                synchronized (this) {
                    dirtyFlags = this.mDirtyFlags;
                    this.mDirtyFlags = 0L;
                }
                // Mask 3 matches the 2 set by invalidateAll, so each full invalidation passes null
                // to BindingAdapters.setText once.
                if ((dirtyFlags & 3L) != 0L) {
                    BindingAdapters.setText(this.textView, null);
                }
                break;
            case 1:
                long dirtyFlags2;
                synchronized (this) {
                    dirtyFlags2 = this.mDirtyFlags;
                    this.mDirtyFlags = 0L;
                }
                if ((dirtyFlags2 & 3L) != 0L) {
                    // Like variants 0 and 2, no text is bound.
                    BindingAdapters.setText(this.textView, null);
                }
                break;
            case 2:
                long dirtyFlags3;
                synchronized (this) {
                    dirtyFlags3 = this.mDirtyFlags;
                    this.mDirtyFlags = 0L;
                }
                if ((dirtyFlags3 & 3L) != 0L) {
                    BindingAdapters.setText(this.textView, null);
                }
                break;
            default:
                long dirtyFlags4;
                synchronized (this) {
                    dirtyFlags4 = this.mDirtyFlags;
                    this.mDirtyFlags = 0L;
                }
                if ((dirtyFlags4 & 3L) != 0L) {
                    BindingAdapters.setText((Button) this.textView, null);
                }
                break;
        }
    }
}
