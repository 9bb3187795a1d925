package app.databinding.settings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

import app.R;

public final class TabLayoutBindingImpl extends TabLayoutBinding {
    /**
     * Maps the tab_layout view id to index 1 and is filled once, when the class loads.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        TabLayoutBindingImpl.sViewsWithIds.put(R.id.tab_layout, 1);
    }

    /**
     * Starts at 0, and the constructor does not call invalidateAll, so hasPendingBindings stays
     * false until something invalidates.
     */
    public long mDirtyFlags;

    public TabLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                @NonNull TabLayout tabLayout) {
        super(bindingComponent, root, tabLayout);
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
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean m(int localFieldId, int fieldId, Object variable) {
                return false;
    }

    /**
     * There are no variables or expressions, so a pass only clears the flags.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
