/*
 * Binding for the main pager screen, shaped like generated data-binding code. The constructor maps
 * the views, marks everything dirty and requests a first bind. Setters and observed changes set
 * dirty bits under the object lock and request a rebind. executeBindings clears the bits and only
 * forwards to the included tab binding. The lifecycle owner and invalidation are passed down so
 * the include stays in step with its parent.
 */
package app.databinding.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.R;
import app.billing.ScreenAliveViewModel;

/**
 * The pager layout (activity_main): the root, the included appbar (slot 1, a TabLayoutBinding) and
 * the ViewPager2 (slot 2). Dirty bits: 8 is the view model (local field 3), 16 the one-time setup.
 * No view reads the view model; it is observed so that a change rebinds the included tab strip.
 */
public final class ActivityMainBinding extends PagerBinding {
    /**
     * Three view slots in total: the root at 0, the include at 1 and the pager at 2.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    static {
        // Under the root at index 0, slot 1 receives the appbar layout's binding.
        sIncludes.setIncludes(0, new String[]{"appbar"}, new int[]{1}, new int[]{R.layout.appbar});
    }

    public long dirtyFlags;

    public ActivityMainBinding(@NonNull View view) {
        // mapBindings fills a three-element array using the slot numbers above, and the private
        // constructor then unpacks it.
        this(view, mapBindings(null, view, 3, sIncludes, null));
    }

    private ActivityMainBinding(View view, Object[] bindings) {
        super(null, view, (TabLayoutBinding) bindings[1], (ViewPager2) bindings[2]);
        // -1 sets every bit, until invalidateAll below replaces it with 16.
        this.dirtyFlags = -1L;
        // Registers the include so that it follows this binding's lifecycle and rebinds.
        setContainedBinding(this.tabsBinding);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public final void setViewModel(@Nullable ScreenAliveViewModel viewModel) {
        // Moves observation to the new view model and drops the old one, so changes on a replaced
        // model no longer reach onFieldChange.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // The lock keeps this update from racing with executeBindings, which clears the flags.
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, which tells the caller this layout has no such
        // variable.
        if (variableId == 24) {
            setViewModel((ScreenAliveViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.tabsBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reacts only to a whole-object change (field 0) of local field 3; the view model's
        // property-specific notifications are ignored.
        if (localFieldId == 3 && fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            // Returning true makes the base class schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // The flags are cleared first under the lock, so a change that arrives during the bind
            // sets its bit again for a later pass.
            this.dirtyFlags = 0L;
        }
        // Runs the include's pending bindings now, so it is current in the same pass.
        ViewDataBinding.executeBindingsOn(this.tabsBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Also counts as pending when only the include has work left.
        return this.tabsBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets only the one-time bit (16), not 8; the view-model bit comes from setViewModel
            // and onFieldChange.
            this.dirtyFlags = 16L;
        }
        this.tabsBinding.invalidateAll();
        requestRebind();
    }
}
