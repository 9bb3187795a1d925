/*
 * Concrete tab-bar binding. The public two-argument constructor maps two slots and hands slot 1 to
 * the base as the TabLayout; the private constructor then resets the root AppBarLayout's tag and
 * calls invalidateAll. Having no variables or observed fields, executeBindings has nothing to bind
 * and only clears the dirty flags.
 */
package app.databinding.settings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

import app.R;
import com.google.android.material.appbar.AppBarLayout;

public final class TabLayoutBindingImpl extends TabLayoutBinding {
    /**
     * Maps the tab_layout view id to slot 1, so mapBindings finds that view by its id rather than
     * by a binding tag.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        TabLayoutBindingImpl.sViewsWithIds.put(R.id.tab_layout, 1);
    }

    public long mDirtyFlags;

    public TabLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                @NonNull TabLayout tabLayout) {
        // Used alone, this constructor sets no flags, leaving mDirtyFlags at 0 until some
        // invalidation.
        super(bindingComponent, root, tabLayout);
    }

    /**
     * appbar: sViewsWithIds is passed so that slot 1 can be cast to the TabLayout.
     */
    public TabLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private TabLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        this(bindingComponent, root, (TabLayout) bindings[1]);
        this.mDirtyFlags = -1L;
        ((AppBarLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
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
            // 1 is the only flag, and it serves only to keep hasPendingBindings true until
            // executeBindings runs.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
                return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole rebind: they return to 0, so hasPendingBindings then
            // reports false.
            this.mDirtyFlags = 0L;
        }
    }
}
