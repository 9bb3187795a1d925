/*
 * An abstract binding base that holds the TabLayout from a tab-bar layout, so that other bindings
 * such as PagerBinding can reach it. It registers no observable fields.
 */
package app.databinding.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class TabLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabLayout;

    public TabLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                            @NonNull TabLayout tabLayout) {
        super(bindingComponent, root, 0);
        this.tabLayout = tabLayout;
    }
}
