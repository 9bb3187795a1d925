/*
 * An abstract binding base for a tabbed pager screen. It exposes the nested tab-layout binding,
 * the ViewPager2 and a nullable ScreenAliveViewModel for subclasses to bind.
 */
package app.databinding.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.billing.ScreenAliveViewModel;

public abstract class PagerBinding extends ViewDataBinding {
    @NonNull
    public final TabLayoutBinding tabsBinding;
    @NonNull
    public final ViewPager2 viewPager;
    @Nullable
    public ScreenAliveViewModel viewModel;

    public PagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                        @NonNull TabLayoutBinding tabsBinding, @NonNull ViewPager2 viewPager) {
        // 4 is the number of local observable field slots that subclasses can register through
        // updateRegistration.
        super(bindingComponent, root, 4);
        this.tabsBinding = tabsBinding;
        this.viewPager = viewPager;
    }
}
